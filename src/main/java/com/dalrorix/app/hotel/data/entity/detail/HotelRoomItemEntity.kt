/*
 * Holds one room offer's name and prices; every field may be null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelRoomItemEntity(
    val boardPrice: Int?,
    val name: String?,
    val price: Int?,
    val pricePerNight: Int?
)
