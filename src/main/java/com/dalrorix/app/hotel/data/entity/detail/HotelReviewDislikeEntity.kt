/*
 * Data holder for a review's dislike section; all three fields may be null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelReviewDislikeEntity(
    val en: String?,
    val fa: String?,
    val wc: Int?
)
