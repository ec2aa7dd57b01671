/*
 * Converts one tour listing item into its domain model, copying the key and per-person price and
 * mapping each hotel entry through its own toModel.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.plp.domain.model.TourPlpItemModel

@Keep
data class TourPlpItemEntity(
    val key: String,
    val personPrice: Int,
    val hotels: ArrayList<TourHotelItemEntity>
){
    fun toModel() =
        TourPlpItemModel(
            key = key,
            personPrice = personPrice,
            hotels = hotels.map { it.toModel() }
        )
}
