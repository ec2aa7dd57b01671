package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's location: its geometry type and coordinates. */
@Keep
data class HotelPriceModel(
    val type: String,
    val coordinates: List<Double>
)
