/*
 * Holds one badge's id, title, color, text and icon as strings and makes it Parcelable.
 * writeToParcel writes the five fields in declaration order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two sequences must stay aligned.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsBadgeDetailModel(
    val id: String,
    val title: String,
    val color: String,
    val text: String,
    val icon: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field here needs the same change to the constructor call in
     * createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

        writeString(id)
        writeString(title)
        writeString(color)
        writeString(text)
        writeString(icon)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsBadgeDetailModel> =
            object : Parcelable.Creator<TourDetailsBadgeDetailModel> {
                override fun createFromParcel(parcel: Parcel): TourDetailsBadgeDetailModel {
                    return TourDetailsBadgeDetailModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<TourDetailsBadgeDetailModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
