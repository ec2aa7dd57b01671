/*
 * Carries sessionId, hotelId and optionId for a detail request; each defaults to null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpRequestEntity(
    val sessionId: String? = null,
    val hotelId: String? = null,
    val optionId: String? = null,
)
