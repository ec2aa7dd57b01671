/*
 * Wraps a single search key String as a Parcelable that is written and read back as one String.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsAvailableSearchQueryModel(
    val searchKey: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes a companion object named CREATOR as the static CREATOR field that Android
     * looks up when it rebuilds this object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TourDetailsAvailableSearchQueryModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsAvailableSearchQueryModel {
            return TourDetailsAvailableSearchQueryModel(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourDetailsAvailableSearchQueryModel?> {
            return arrayOfNulls(size)
        }
    }
}
