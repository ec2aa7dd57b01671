/*
 * Holds one tour service entry of four strings and makes it a Parcelable. writeToParcel stores
 * city, type, fa and desc in that order, and ServiceModelCreator reads them back in the same order
 * to rebuild the model.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsServiceModel(
    val city: String,
    val type: String,
    val fa: String,
    val desc: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(city)
        writeString(type)
        writeString(fa)
        writeString(desc)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsServiceModel> = TourDetailsServiceModel.ServiceModelCreator()
    }

    class ServiceModelCreator : Parcelable.Creator<TourDetailsServiceModel> {

        /**
         * A string read as null makes the !! throw. The non-nullable constructor means
         * writeToParcel always writes four non-null strings.
         */
        override fun createFromParcel(source: Parcel): TourDetailsServiceModel = with(source) {
            val city = readString()!!
            val type = readString()!!
            val fa = readString()!!
            val desc = readString()!!

            return TourDetailsServiceModel(
                city, type, fa, desc
            )
        }

        override fun newArray(size: Int): Array<TourDetailsServiceModel?> = arrayOfNulls(size)
    }

}
