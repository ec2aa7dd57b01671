/*
 * Wraps a single nullable transport-condition text and converts it into a model.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsTransportConditionModel

@Keep
data class TourDetailsTransportConditionEntity(
    val fa: String? = null
) {
    /**
     * A missing fa becomes an empty string, so the model never holds null.
     */
    fun toModel(): TourDetailsTransportConditionModel {
        return TourDetailsTransportConditionModel(
            fa = fa.orEmpty()
        )
    }
}
