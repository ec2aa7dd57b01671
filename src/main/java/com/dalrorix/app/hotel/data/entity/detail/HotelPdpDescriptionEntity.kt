/*
 * Pairs en and fa description strings, each nullable and null when absent.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpDescriptionEntity(
    val en: String? = null,
    val fa: String? = null
)
