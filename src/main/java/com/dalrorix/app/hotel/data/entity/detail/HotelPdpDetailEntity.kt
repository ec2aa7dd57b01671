/*
 * Holds price, boardPrice and currency, each nullable and defaulting to null when omitted.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpDetailEntity(
    val price: Int? = null,
    val boardPrice: Int? = null,
    val currency: String? = null
)
