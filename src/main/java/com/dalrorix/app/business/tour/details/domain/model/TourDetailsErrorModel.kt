/*
 * Carries an error code and message as a Parcelable pair. The code is written first and the
 * message second, and CREATOR reads them back in that order.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsErrorModel(
    val errorCode: String,
    val errorMessage: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(errorCode)
        writeString(errorMessage)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsErrorModel> =
            object : Parcelable.Creator<TourDetailsErrorModel> {
                override fun createFromParcel(parcel: Parcel): TourDetailsErrorModel {
                    return TourDetailsErrorModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<TourDetailsErrorModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
