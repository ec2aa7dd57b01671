/*
 * Holds mandatory fee text as en and fa strings, each nullable, defaulting to null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpMandatoryFeeEntity(
    val en: String? = null,
    val fa: String? = null,
)
