/*
 * Parcels the selected stay's dates as four strings, written and read in one fixed order: from,
 * its Persian form, to, and its Persian form.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * selected stay dates, with their Persian forms
 */
@Keep
data class HotelOrderSelectedDataNavigationModel(
    val from: String,
    val fromPersian: String,
    val to: String,
    val toPersian: String
) : Parcelable {

    object HotelOrderSelectedDataNavigationModelCreator : Parcelable.Creator<HotelOrderSelectedDataNavigationModel> {
        override fun createFromParcel(parcel: Parcel): HotelOrderSelectedDataNavigationModel {
            // Kotlin evaluates arguments left to right, so the four reads fill the constructor
            // parameters in write order. A null string for any of them throws NullPointerException
            // through !!.
            return HotelOrderSelectedDataNavigationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HotelOrderSelectedDataNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the reads in the creator, because the strings carry no labels.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        parcel.writeString(fromPersian)
        parcel.writeString(to)
        parcel.writeString(toPersian)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelOrderSelectedDataNavigationModel> =
            HotelOrderSelectedDataNavigationModelCreator
    }
}
