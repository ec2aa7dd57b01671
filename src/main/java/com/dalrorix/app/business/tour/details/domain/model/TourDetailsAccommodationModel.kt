/*
 * Holds one accommodation entry as a Parcelable value in which every field is a String, including
 * the counts, the total price and the check-in and check-out values. The fields are written and
 * read back in declaration order.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsAccommodationModel(
    val roomNo: String,
    val adults: String,
    val chWbs: String,
    val chNbs: String,
    val infs: String,
    val totalPrice: String,
    val checkin: String,
    val checkout: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All eight values are Strings, so a different order here and in createFromParcel would
        // raise no error; values would silently land in the wrong fields, for example checkin and
        // checkout swapping places.
        parcel.writeString(roomNo)
        parcel.writeString(adults)
        parcel.writeString(chWbs)
        parcel.writeString(chNbs)
        parcel.writeString(infs)
        parcel.writeString(totalPrice)
        parcel.writeString(checkin)
        parcel.writeString(checkout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourDetailsAccommodationModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsAccommodationModel {
            return TourDetailsAccommodationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourDetailsAccommodationModel?> {
            return arrayOfNulls(size)
        }
    }
}
