/*
 * Wraps a room query's result, and only request is declared non-null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelRoomResultEntity(
    val finalResult: Boolean?,
    val minPrice: Float?,
    val rooms: List<HotelRoomEntity>?,
    val request: HotelRequestEntity
)
