/*
 * Holds a hotel name as en and fa strings, each nullable, defaulting to null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpNameEntity(
    val en: String? = null,
    val fa: String? = null,
)
