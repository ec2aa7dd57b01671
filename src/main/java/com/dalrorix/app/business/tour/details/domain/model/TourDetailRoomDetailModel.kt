/*
 * Holds one room's booking details, which are its room number, type and bed text, board and view
 * codes, passenger counts by kind and a Long price, as an immutable value that Android can pass
 * through a Parcel. writeToParcel flattens the fields in constructor order, and
 * CREATOR.createFromParcel reads that same sequence back to rebuild the object.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailRoomDetailModel(
    val roomNo: Int,
    val type: String,
    val typeBeds: String,
    val name: String,
    val boardCode: String,
    val board: String,
    val view: String,
    val viewCode: String,
    val passengers: Int,
    val adults: Int,
    val childs: Int,
    val infants: Int,
    val price: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The written sequence is one Int, seven Strings, four Ints, then a Long, so if a field is
        // added or moved in only one of the two methods, the reader falls out of step and reads
        // wrong values.
        parcel.writeInt(roomNo)
        parcel.writeString(type)
        parcel.writeString(typeBeds)
        parcel.writeString(name)
        parcel.writeString(boardCode)
        parcel.writeString(board)
        parcel.writeString(view)
        parcel.writeString(viewCode)
        parcel.writeInt(passengers)
        parcel.writeInt(adults)
        parcel.writeInt(childs)
        parcel.writeInt(infants)
        parcel.writeLong(price)
    }

    override fun describeContents(): Int {
        // Zero means that none of the written values is a file descriptor.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourDetailRoomDetailModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailRoomDetailModel {
            return TourDetailRoomDetailModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TourDetailRoomDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
