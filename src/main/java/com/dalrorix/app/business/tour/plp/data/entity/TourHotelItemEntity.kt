/*
 * Holds one hotel record as parsed from a tour listing response and maps it to the domain model,
 * with each missing field becoming an empty string or zero.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.plp.domain.model.ScoreFormatter
import com.dalrorix.app.business.tour.plp.domain.model.TourHotelItemModel

@Keep
data class TourHotelItemEntity(
	val category: String?,
	val categoryId: Int?,
	val chain: String?,
	val city: String?,
	val highlight: String?,
	val id: Int?,
	val imageURL: String?,
	val location: String?,
	val name: String?,
	val score: Float?,
	val star: Int?,
	val absoluteDetailURL: String?
) {
	/**
	 * The image list always has exactly one entry, empty when imageURL is null, and ScoreFormatter
	 * gets the raw nullable score rather than the 0F default.
	 */
	fun toModel(): TourHotelItemModel = TourHotelItemModel(
		category = category ?: "",
		categoryId = categoryId ?: 0,
		chain = chain ?: "",
		city = city ?: "",
		highlight = highlight ?: "",
		id = id ?: 0,
		image = listOf(imageURL ?: ""),
		location = location ?: "",
		name = name ?: "",
		score = score ?: 0F,
		star = star ?: 0,
		detailURL = absoluteDetailURL ?: "",
		formattedScore = ScoreFormatter.format(score)
	)
}
