/*
 * Holds one room offer with whole-number prices and a nested list of room items; every field may
 * be null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelRoomEntity(
    val boardPrice: Int?,
    val currency: String?,
    val id: String?,
    val mealPlan: String?,
    val nonRefundable: Boolean?,
    val oldPrice: Int?,
    val price: Int?,
    val provider: String?,
    val providerName: String?,
    val rooms: List<HotelRoomItemEntity>?
)
