/*
 * Holds en and fa name strings, both nullable and null by default.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpFacilityNameEntity(
    val en: String? = null,
    val fa: String? = null
)
