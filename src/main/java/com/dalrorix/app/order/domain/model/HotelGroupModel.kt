package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A facility's group. */
@Keep
data class HotelGroupModel(
    val name: HotelNameXXModel
)
