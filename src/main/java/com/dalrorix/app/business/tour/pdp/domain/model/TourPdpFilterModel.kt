/*
 * Describes one filter option with a mutable, nullable selection flag and serializes it through a
 * Parcel. FilterCreator reads the four strings in the order writeToParcel writes them, then a
 * presence int and, only when that int is nonzero, the selection stored as 1 or 0.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourPdpFilterModel(
    val id: String,
    val value: String,
    val min: String,
    val icon: String,
    var isSelected: Boolean? = false,
) : Parcelable {
    class FilterCreator : Parcelable.Creator<TourPdpFilterModel> {
        override fun createFromParcel(parcel: Parcel): TourPdpFilterModel {
            // Reading the flag first decides the case. A true value is stored as 1,1 and reads
            // back true, a false value is stored as 1,0 and reads back false, and null is stored
            // as a single 0 and reads back null.
            return TourPdpFilterModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<TourPdpFilterModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(value)
        out.writeString(min)
        out.writeString(icon)
        // A presence flag precedes the nullable selection value
        if (isSelected == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isSelected!!) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TourPdpFilterModel> = FilterCreator()
    }
}
