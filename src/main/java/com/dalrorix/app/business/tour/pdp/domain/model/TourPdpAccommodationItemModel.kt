/*
 * Holds a room entry made of seven strings, its accommodation info entries and its services, and
 * moves it through an Android Parcel. Each nested list is written as a size followed by each
 * item's own writeToParcel output. The Parcel constructor reads each list back through the
 * matching CREATOR. Every nested model must read exactly the bytes it wrote, or the fields after
 * it shift.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourPdpAccommodationItemModel(
    val roomNo: String,
    val type: String,
    val typeBeds: String,
    val roomTypes: String,
    val code: String,
    val tKey: String,
    val passengers: String,
    val accommodationInfos: List<TourPdpAccommodationInfoItemModel>,
    val services: List<TourPdpServicesItemModel>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // size-prefixed lists, each item read by its own creator
        List(parcel.readInt()) { TourPdpAccommodationInfoItemModel.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { TourPdpServicesItemModel.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(roomNo)
            writeString(type)
            writeString(typeBeds)
            writeString(roomTypes)
            writeString(code)
            writeString(tKey)
            writeString(passengers)
            // For two info entries and one service, the Parcel gets 2, both info blocks, then 1
            // and the service block. The constructor reads them back in that order.
            writeInt(accommodationInfos.size)
            accommodationInfos.forEach { it.writeToParcel(this, flags) }
            writeInt(services.size)
            services.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TourPdpAccommodationItemModel> {
            override fun createFromParcel(parcel: Parcel): TourPdpAccommodationItemModel {
                return TourPdpAccommodationItemModel(parcel)
            }

            override fun newArray(size: Int): Array<TourPdpAccommodationItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
