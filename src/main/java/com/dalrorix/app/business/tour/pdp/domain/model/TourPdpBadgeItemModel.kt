/*
 * Wraps a badge id with a mutable, optional label, color and icon, and flattens them to a Parcel
 * and back. writeToParcel and BadgeItemCreator must agree on the field order: id, label, color,
 * then an int flag, then the icon only when it is present.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourPdpBadgeItemModel(
    val id: String,
    var label: String? = null,
    var color: String? = null,
    var icon: Int? = null,
) : Parcelable {
    class BadgeItemCreator : Parcelable.Creator<TourPdpBadgeItemModel> {
        override fun createFromParcel(parcel: Parcel): TourPdpBadgeItemModel {
            // Reads the fields in write order. The first readInt is the presence flag, so a 0
            // leaves icon null and skips the second read, keeping the stream aligned.
            return TourPdpBadgeItemModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<TourPdpBadgeItemModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(label)
        out.writeString(color)
        // A presence flag precedes the nullable icon value
        if (icon == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(icon!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TourPdpBadgeItemModel> = BadgeItemCreator()
    }
}
