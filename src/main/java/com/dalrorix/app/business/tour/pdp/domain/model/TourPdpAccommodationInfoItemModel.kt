/*
 * Holds one accommodation entry as thirteen strings plus a list of services, and moves it through
 * an Android Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so any change to one must be made to the other. CREATOR
 * rebuilds an instance and is also called by TourPdpAccommodationItemModel for its nested list.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourPdpAccommodationInfoItemModel(
    val hotel: String,
    val city: String,
    val star: String,
    val name: String,
    val boardCode: String,
    val board: String,
    val view: String,
    val viewCode: String,
    val nights: String,
    val passengers: String,
    val checkin: String,
    val checkout: String,
    val services: List<TourPdpServicesItemModel>,
    val key: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // size-prefixed list, each item read by its own creator
        List(parcel.readInt()) { TourPdpServicesItemModel.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run{
            writeString(hotel)
            writeString(city)
            writeString(star)
            writeString(name)
            writeString(boardCode)
            writeString(board)
            writeString(view)
            writeString(viewCode)
            writeString(nights)
            writeString(passengers)
            writeString(checkin)
            writeString(checkout)
            // The count tells the reader how many items to read. An empty list writes 0 and comes
            // back as an empty list.
            writeInt(services.size)
            services.forEach { it.writeToParcel(this, flags) }
            // key comes after the services, so the reader must finish reading every service before
            // it reaches this string.
            writeString(key)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TourPdpAccommodationInfoItemModel> {
            override fun createFromParcel(parcel: Parcel): TourPdpAccommodationInfoItemModel {
                return TourPdpAccommodationInfoItemModel(parcel)
            }

            override fun newArray(size: Int): Array<TourPdpAccommodationInfoItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
