/*
 * Holds per-room cancellation policy texts and a deadline, with the same fields as the general
 * result model.
 */
package com.dalrorix.app.hotel.domain.model

import androidx.annotation.Keep

@Keep
data class HotelCancelRoomResultModel(
    val policies: List<String>? = null,
    val deadline: String? = null
)
