/*
 * Wraps an optional cancellation policy object in a single policy field.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelCancelResultEntity(
    val policy: HotelCancelEntity? = null
)
