/*
 * Carries four strings (city, type, fa, desc) and makes them Parcelable so the value can travel
 * inside a Bundle or Intent. writeToParcel writes the strings in declaration order, and the nested
 * creator reads them back in that same order.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourPdpServicesItemModel constructor(
    val city : String,
    val type : String,
    val fa : String,
    val desc : String,
) : Parcelable {

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Parcels are read by position, so this order must match createFromParcel exactly; any new
     * field has to be added at the same spot on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(city)
        writeString(type)
        writeString(fa)
        writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TourPdpServicesItemModel> = TourPdpServicesItemParcelCreator()
    }

    class TourPdpServicesItemParcelCreator: Parcelable.Creator<TourPdpServicesItemModel> {
        // Fields are read in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel) = TourPdpServicesItemModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        /**
         * Android calls this when unparcelling arrays; its null slots are filled afterwards.
         */
        override fun newArray(size: Int): Array<TourPdpServicesItemModel?> = arrayOfNulls(size)
    }
}
