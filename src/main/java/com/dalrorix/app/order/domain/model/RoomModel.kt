package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A booked room: its guests, name and extra charges. */
@Keep
data class RoomModel(
    val passengers: List<HotelPassengerModel>,
    val roomName: String,
    val extraCharge: List<Any>
)
