/*
 * Carries the hotel-wide cancellation policy text lines and a deadline string.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelCancelGeneralResultEntity(
    val policies: List<String>? = null,
    val deadline: String? = null
)
