/*
 * Describes one deal by its image URL, action, title, subtitle, badge and detail, and serialises
 * the whole tree into one Parcel. writeToParcel writes the four strings first, then lets the
 * nested badge and detail write their own fields inline. The creator reads everything back in
 * exactly that sequence.
 */
package com.dalrorix.app.pagesview.domain.model.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DealsModel(
    val imageURL: String,
    val action: String,
    val title: String,
    val subtitle: String,
    val badge: BadgeModel,
    val detail: DetailModel
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageURL)
        out.writeString(action)
        out.writeString(title)
        out.writeString(subtitle)
        // The nested models write their fields straight into this parcel, so reading must call
        // their creators directly, in this same order, after the four strings.
        badge.writeToParcel(out, flags)
        detail.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DealsModel> = DealsModelCreator()
    }

    class DealsModelCreator : Parcelable.Creator<DealsModel> {
        override fun createFromParcel(parcel: Parcel): DealsModel {
            return DealsModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                BadgeModel.CREATOR.createFromParcel(parcel),
                DetailModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DealsModel?> {
            return arrayOfNulls(size)
        }

    }
}
