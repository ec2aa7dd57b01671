package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's state, in English and Persian. */
@Keep
data class RoomTypeModel(
    val en: String,
    val fa: String
)
