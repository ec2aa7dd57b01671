/*
 * Parcelable pair of a selected city's code and name, written and read back in that order.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourOrderCitySelectedNavigationModel(
    val cityCode: String,
    val cityName: String
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(cityCode)
        parcel.writeString(cityName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourOrderCitySelectedNavigationModel> {
        override fun createFromParcel(parcel: Parcel): TourOrderCitySelectedNavigationModel {
            return TourOrderCitySelectedNavigationModel(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourOrderCitySelectedNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
