/*
 * Nullable cancellation section whose fields all default to null; toModel turns it into the domain
 * model.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsCancellationModel

@Keep
data class TourDetailsCancellationEntity(
    val type: String? = null,
    val category: String? = null,
    val title: String? = null,
    val cancellationDetailItems: List<TourDetailsCancellationDetailItemEntity>? = null,
) {
    /**
     * Null strings become empty; a null item list yields an empty list, otherwise each item maps
     * through its own toModel in order.
     */
    fun toModel(): TourDetailsCancellationModel = TourDetailsCancellationModel(
        type = type.orEmpty(),
        category = category.orEmpty(),
        title = title.orEmpty(),
        cancellationDetailItems =
        cancellationDetailItems?.map { it.toModel() }.orEmpty(),
    )
}
