/*
 * Holds en and fa instruction text, each nullable and null by default.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpInstructionEntity(
    val en: String? = null,
    val fa: String? = null
)
