package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A facility group's name, in English and Persian. */
@Keep
data class HotelNameXXModel(
    val en: String,
    val fa: String
)
