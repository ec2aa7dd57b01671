/*
 * Wraps a single nullable searchKey and converts it with toModel, where a null key becomes an
 * empty string.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.details.domain.model.TourDetailsAvailableSearchQueryModel

@Keep
data class TourDetailsAvailableSearchQueryEntity(
    val searchKey: String? = null
){
    fun toModel() = TourDetailsAvailableSearchQueryModel(
        searchKey = searchKey ?: ""
    )
}
