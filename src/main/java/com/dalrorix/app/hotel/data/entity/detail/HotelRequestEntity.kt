/*
 * Holds a non-null stayNo and a non-null RoomRequestEntity list; neither has a default.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelRequestEntity(
    val stayNo: Int,
    val rooms: List<RoomRequestEntity>,
)
