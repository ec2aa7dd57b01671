/*
 * Nullable documents title and text, both defaulting to null.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsDocumentsModel

@Keep
data class TourDetailsDocumentsEntity(
    val title: String? = null,
    val text: String? = null,
) {
    /**
     * Maps to the domain model, turning each null into an empty string.
     */
    fun toModel(): TourDetailsDocumentsModel = TourDetailsDocumentsModel(
        title = title.orEmpty(),
        text = text.orEmpty(),
    )
}
