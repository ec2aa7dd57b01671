/*
 * Carries origin, destination, their text forms and nights as nullable strings, and toModel copies
 * each into TourDetailsAvailableSearchDetailModel with null turned into an empty string.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.details.domain.model.TourDetailsAvailableSearchDetailModel

@Keep
data class TourDetailsAvailableSearchDetailEntity(
    val origin: String? = null,
    val destination: String? = null,
    val originText: String? = null,
    val destinationText: String? = null,
    val nights: String? = null
){
    /**
     * nights is copied as text, so a null value becomes "" rather than a number such as zero.
     */
    fun toModel() = TourDetailsAvailableSearchDetailModel(
        origin = origin ?: "",
        destination = destination ?: "",
        originText = originText ?: "",
        destinationText = destinationText ?: "",
        nights = nights ?: ""
    )
}
