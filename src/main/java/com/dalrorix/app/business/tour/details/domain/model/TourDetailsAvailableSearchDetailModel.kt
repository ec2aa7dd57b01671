/*
 * Packs origin and destination codes, their display texts and the nights value into a Parcelable.
 * The five Strings are written in constructor order and read back in that same order.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsAvailableSearchDetailModel(
    val origin: String,
    val destination: String,
    val originText: String,
    val destinationText: String,
    val nights: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(originText)
        parcel.writeString(destinationText)
        parcel.writeString(nights)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourDetailsAvailableSearchDetailModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsAvailableSearchDetailModel {
            // Each readString() result is forced non-null with !!, so a null in any slot throws
            // NullPointerException rather than yielding a model with a missing value.
            return TourDetailsAvailableSearchDetailModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourDetailsAvailableSearchDetailModel?> {
            // The array starts with every slot null.
            return arrayOfNulls(size)
        }
    }
}
