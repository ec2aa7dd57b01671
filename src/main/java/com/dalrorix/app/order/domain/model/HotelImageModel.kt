package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's mandatory fee, in English and Persian. */
@Keep
data class HotelImageModel(
    val en: String,
    val fa: String
)
