/*
 * Holds one accommodation record with every field nullable and maps it to the domain model, where
 * a missing value becomes an empty string or an empty list.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpAccommodationInfoItemModel

@Keep
data class TourPdpAccommodationInfoItemEntity(
    val hotel: String?,
    val city: String?,
    val star: String?,
    val name: String?,
    val boardCode: String?,
    val board: String?,
    val view: String?,
    val viewCode: String?,
    val nights: String?,
    val passengers: String?,
    val checkin: String?,
    val checkout: String?,
    val services: List<TourPdpServicesItemEntity>?,
    val key: String?
) {
    /**
     * The safe call skips mapping when services is null and orEmpty then gives an empty list; two
     * service entries give two converted models in the same order, each built by that entry's own
     * toModel.
     */
    fun toModel() = TourPdpAccommodationInfoItemModel(
        hotel = hotel.orEmpty(),
        city = city.orEmpty(),
        star = star.orEmpty(),
        name = name.orEmpty(),
        boardCode = boardCode.orEmpty(),
        board = board.orEmpty(),
        view = view.orEmpty(),
        viewCode = viewCode.orEmpty(),
        nights = nights.orEmpty(),
        passengers = passengers.orEmpty(),
        checkin = checkin.orEmpty(),
        checkout = checkout.orEmpty(),
        services = services?.map { it.toModel() }.orEmpty(),
        key = key.orEmpty()
    )
}
