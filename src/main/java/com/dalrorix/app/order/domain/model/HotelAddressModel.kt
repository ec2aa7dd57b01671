package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's country: its code and names. */
@Keep
data class HotelAddressModel(
    val code: String,
    val en: String,
    val fa: String
)
