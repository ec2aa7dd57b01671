/*
 * Same shape as the general policy entity, one instance per room.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelCancelRoomResultEntity(
    val policies: List<String>? = null,
    val deadline: String? = null
)
