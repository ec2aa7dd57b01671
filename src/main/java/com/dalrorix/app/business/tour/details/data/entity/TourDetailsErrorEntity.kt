/*
 * Error code and message, held as nullable fields that default to null.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsErrorModel

@Keep
data class TourDetailsErrorEntity(
    val errorCode: String? = null,
    val errorMessage: String? = null
) {
    /**
     * A missing code or message becomes an empty string in the domain model.
     */
    fun toModel(): TourDetailsErrorModel = TourDetailsErrorModel(
        errorCode = errorCode.orEmpty(),
        errorMessage = errorMessage.orEmpty()
    )
}
