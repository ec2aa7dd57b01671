package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's name, in English and Persian. */
@Keep
data class HotelCoordinatesModel(
    val en: String,
    val fa: String
)
