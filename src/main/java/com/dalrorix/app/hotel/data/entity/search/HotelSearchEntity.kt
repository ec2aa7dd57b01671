/*
 * Describes a hotel search request with check-in and check-out strings, a passenger entry per room
 * and a destination, each written to JSON by Gson under the listed key names.
 */
package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotelSearchEntity(
    @field:SerializedName("checkIn")
    val checkIn: String,
    @field:SerializedName("checkOut")
    val checkOut: String,
    @field:SerializedName("rooms")
    val rooms: List<RoomPassengerEntity>,
    @field:SerializedName("destination")
    val destination: DestinationEntity
)
