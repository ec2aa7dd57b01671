package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A guest of a booked room. */
@Keep
data class HotelPassengerModel(
    val title: String,
    val firstName: String,
    val lastName: String,
    val age: Int,
    val nationalId: String,
    val cellphone: String
)
