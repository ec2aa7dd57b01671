/*
 * Maps a rating item whose identifier and score may be null to a domain model, turning either
 * missing value into 0.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpProviderRatingItemModel

@Keep
data class TourPdpProviderRatingItemEntity(
    val kpiID: Int?,
    val kpiScore: Int?
){
    fun toModel(): TourPdpProviderRatingItemModel{
        return TourPdpProviderRatingItemModel(
            kpiID = kpiID ?: 0,
            kpiScore = kpiScore ?: 0
        )
    }
}
