package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A room asked for in a booking. */
@Keep
data class BookHotelRoomModel(
    val _id: String
)
