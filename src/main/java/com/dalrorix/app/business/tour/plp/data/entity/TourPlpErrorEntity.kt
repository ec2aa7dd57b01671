package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import model.PlpErrorModel

@Keep
data class TourPlpErrorEntity(
	val errorCode: String?,
	val errorMessage: String?
) {
	/**
	 * A missing code or message maps to an empty string, never null.
	 */
	fun toModel(): PlpErrorModel = PlpErrorModel(
		errorCode = errorCode ?: "",
		errorMessage = errorMessage ?: ""
	)
}
