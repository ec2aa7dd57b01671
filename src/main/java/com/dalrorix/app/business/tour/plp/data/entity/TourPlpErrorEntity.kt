/*
 * Maps a nullable error code and message to the domain error model, turning nulls into empty
 * strings.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.plp.domain.model.TourPlpErrorModel

@Keep
data class TourPlpErrorEntity(
	val errorCode: String?,
	val errorMessage: String?
) {
	fun toModel(): TourPlpErrorModel = TourPlpErrorModel(
		errorCode = errorCode ?: "",
		errorMessage = errorMessage ?: ""
	)
}
