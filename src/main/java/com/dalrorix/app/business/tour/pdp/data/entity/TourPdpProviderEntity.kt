/*
 * Converts a provider record whose fields may all be null into a domain model, filling each
 * missing value with an empty string, zero or false, and mapping each rating item through its own
 * converter.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpProviderModel

@Keep
data class TourPdpProviderEntity(
    val id: String?,
    val name: String?,
    val profileURL: String?,
    val satisfactionScore: Float?,
    val satisfactionReviews: Float?,
    val creationTime: String?,
    val isBestSeller: Boolean?,
    val ratings : List<TourPdpProviderRatingItemEntity>?
){
    /**
     * Null ratings and an empty list both become an empty list, so the model never holds null
     * ratings.
     */
    fun toModel() : TourPdpProviderModel{
        return TourPdpProviderModel(
            id = id ?: "",
            name = name ?: "",
            profileURL = profileURL ?: "",
            satisfactionScore = satisfactionScore ?: 0f,
            satisfactionReviews = satisfactionReviews ?: 0f,
            creationTime = creationTime ?: "",
            isBestSeller = isBestSeller ?: false,
            ratings = ratings?.map { it.toModel() } ?: emptyList()
        )
    }
}
