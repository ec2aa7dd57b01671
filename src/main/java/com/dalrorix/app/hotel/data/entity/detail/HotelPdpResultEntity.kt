/*
 * Pairs a HotelDetailEntity with a HotelPdpDetailEntity; either may be null and defaults so.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpResultEntity(
    val hotel: HotelDetailEntity? = null,
    val detail: HotelPdpDetailEntity? = null,
)
