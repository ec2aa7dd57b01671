/*
 * Maps a services entity to TourPdpServicesItemModel and replaces each null city, type, fa or desc
 * with an empty string.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpServicesItemModel

@Keep
data class TourPdpServicesItemEntity(
	val city:String?,
	val type:String?,
	val fa:String?,
	val desc:String?,
) {
	fun toModel() = TourPdpServicesItemModel(
		city = city ?: "",
		type = type ?: "",
		fa = fa ?: "",
		desc = desc ?: ""
	)
}
