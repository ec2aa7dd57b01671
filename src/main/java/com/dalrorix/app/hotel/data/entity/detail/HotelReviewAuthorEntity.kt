/*
 * Describes a review author by country, name and Double score, all nullable, without defaults.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelReviewAuthorEntity(
    val country: String?,
    val name: String?,
    val score: Double?,
)
