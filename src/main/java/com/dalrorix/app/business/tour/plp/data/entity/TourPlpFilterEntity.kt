/*
 * Parses one filter option, whose value is read from the JSON key "val", and maps it to an
 * unchecked FilterItem with nulls turned into empty strings or 0L.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.business.tour.plp.domain.model.search.FilterItem

@Keep
data class TourPlpFilterEntity(
	val id: String?,
	@field:SerializedName("val") val value: String?,
	val min: Long?,
	val icon: String?
) {
	fun toModel()  : FilterItem = FilterItem(
		id = id ?: "",
		value = value ?: "",
		min = min ?: 0L,
		icon = icon ?: "",
		isChecked = false
	)
}
