/*
 * Holds a hotel's cancellation policy: a non-refundable flag, general terms and per-room terms.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelCancelEntity(
    val nonRefundable: Boolean? = null,
    val general: HotelCancelGeneralResultEntity? = null,
    val rooms: List<HotelCancelRoomResultEntity>? = null
)
