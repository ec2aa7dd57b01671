package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A facility's name, in English and Persian. */
@Keep
data class HotelNameXModel(
    val en: String,
    val fa: String
)
