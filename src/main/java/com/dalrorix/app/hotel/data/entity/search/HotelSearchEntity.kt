package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Dates are plain strings; nothing here checks their format or checkIn-before-checkOut order.
 */
@Keep
data class HotelSearchEntity(
    @field:JsonName("checkIn")
    val checkIn: String,
    @field:JsonName("checkOut")
    val checkOut: String,
    @field:JsonName("rooms")
    val rooms: List<RoomPassengerEntity>,
    @field:JsonName("destination")
    val destination: DestinationEntity
)
