/*
 * Combines a non-refundable flag with general and per-room cancellation policies; every field is
 * nullable.
 */
package com.dalrorix.app.hotel.domain.model

import androidx.annotation.Keep

@Keep
data class HotelCancelModel(
    val nonRefundable: Boolean? = null,
    val general: HotelCancelGeneralResultModel? = null,
    val rooms: List<HotelCancelRoomResultModel>? = null
)
