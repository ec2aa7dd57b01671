/*
 * Holds id, minPrice, star, score, image and a nested HotelPdpNameEntity, each nullable and null
 * by default.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelOfferResultEntity(
    val id: String? = null,
    val minPrice: Int? = null,
    val star: Float? = null,
    val score: Float? = null,
    val image: String? = null,
    val name: HotelPdpNameEntity? = null
)
