/*
 * Carries one hotel stay of a tour's details (hotel, rating, city, nights, dates and its room
 * details) and lets Android pass it between components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and RoomModelCreator reads them back in that same order. Any field that
 * is added or moved must change in both places together.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsRoomModel(
    val hotel: String,
    val chain: String,
    val star: String,
    val score: Float,
    val imageURL: String,
    val city: String,
    val nights: Int,
    val checkin: String,
    val checkout: String,
    val roomDetails: List<TourDetailRoomDetailModel>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(hotel)
        writeString(chain)
        writeString(star)
        writeFloat(score)
        writeString(imageURL)
        writeString(city)
        writeInt(nights)
        writeString(checkin)
        writeString(checkout)
        // size first, then each room detail without a null marker
        writeInt(roomDetails.size)
        for (roomDetail in roomDetails) {
            // Each room detail is written inline into the same parcel, so that model's creator
            // must read back exactly what its writeToParcel writes.
            roomDetail.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsRoomModel> = RoomModelCreator()
    }

    class RoomModelCreator : Parcelable.Creator<TourDetailsRoomModel> {

        /**
         * Reads each value in the exact order writeToParcel wrote it. A string read as null makes
         * the !! throw a NullPointerException instead of building a model that holds nulls.
         */
        override fun createFromParcel(source: Parcel): TourDetailsRoomModel = with(source) {
            val hotel = readString()!!
            val chain = readString()!!
            val star = readString()!!
            val score = readFloat()
            val imageURL = readString()!!
            val city = readString()!!
            val nights = readInt()
            val checkin = readString()!!
            val checkout = readString()!!
            // The count written before the list decides how many room details are read. For
            // example, 2 means two createFromParcel calls, and each one consumes one nested room
            // detail from the current parcel position.
            val size = readInt()
            val roomDetails = ArrayList<TourDetailRoomDetailModel>(size)
            repeat(size) {
                roomDetails.add(TourDetailRoomDetailModel.CREATOR.createFromParcel(this))
            }

            return TourDetailsRoomModel(
                hotel, chain, star, score, imageURL, city, nights, checkin, checkout, roomDetails
            )
        }

        override fun newArray(size: Int): Array<TourDetailsRoomModel?> = arrayOfNulls(size)
    }

}
