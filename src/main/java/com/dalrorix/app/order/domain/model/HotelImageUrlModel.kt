package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** An image of the booked hotel. */
@Keep
data class HotelImageUrlModel(
    val url: String
)
