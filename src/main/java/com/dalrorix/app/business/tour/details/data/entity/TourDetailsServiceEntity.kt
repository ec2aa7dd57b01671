/*
 * Carries nullable fields for one tour service and converts them into a TourDetailsServiceModel
 * with non-null strings.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsServiceModel

@Keep
data class TourDetailsServiceEntity(
    val city: String? = null,
    val type: String? = null,
    val fa: String? = null,
    val desc: String? = null
) {
    /**
     * Any null field, including fa and desc, becomes an empty string rather than null.
     */
    fun toModel(): TourDetailsServiceModel {
        return TourDetailsServiceModel(
            city = city.orEmpty(),
            type = type.orEmpty(),
            fa = fa.orEmpty(),
            desc = desc.orEmpty()
        )
    }
}
