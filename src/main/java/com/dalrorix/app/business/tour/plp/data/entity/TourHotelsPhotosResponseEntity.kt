/*
 * Carries a nullable list of HotelImage results, extending the shared IndraApiRoot response type.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourHotelsPhotosResponseEntity(
	val result: ArrayList<HotelImage>?
) : IndraApiRoot()
