package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A facility of the booked hotel, with its group. */
@Keep
data class HotelFacilityModel(
    val id: Int,
    val groupId: Int,
    val priority: Int,
    val name: HotelNameXModel,
    val group: HotelGroupModel
)
