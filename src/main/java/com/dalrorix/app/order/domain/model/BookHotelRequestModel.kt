package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The stay a booking asked for: where, when, its rooms and nights. */
@Keep
data class BookHotelRequestModel(
    val destination: DestinationModel,
    val checkIn: String,
    val checkOut: String,
    val rooms: List<BookHotelRoomModel>,
    val stayNo: Int
)
