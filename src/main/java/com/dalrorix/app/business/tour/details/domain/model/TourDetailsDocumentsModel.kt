/*
 * Holds a documents section's title and text and makes it Parcelable. writeToParcel writes the two
 * strings in order, and CREATOR reads them back in the same order.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsDocumentsModel(
    val title: String,
    val text: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

        writeString(title)
        writeString(text)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsDocumentsModel> =
            object : Parcelable.Creator<TourDetailsDocumentsModel> {
                // Both reads use !!, so a parcel with a null or missing string at either position
                // throws instead of building the model.
                override fun createFromParcel(parcel: Parcel): TourDetailsDocumentsModel {
                    return TourDetailsDocumentsModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<TourDetailsDocumentsModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
