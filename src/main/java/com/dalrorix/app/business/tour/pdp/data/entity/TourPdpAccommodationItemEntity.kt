/*
 * Describes one room with nullable fields and turns it into the domain model, handing nested
 * accommodation infos and services to their own toModel so one call maps the whole room.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpAccommodationItemModel

@Keep
data class TourPdpAccommodationItemEntity(
    val roomNo: String?,
    val type: String?,
    val typeBeds: String?,
    val roomTypes: String?,
    val code: String?,
    val tKey: String?,
    val passengers: String?,
    val accommodationInfos: List<TourPdpAccommodationInfoItemEntity>?,
    val services: List<TourPdpServicesItemEntity>?
) {
    /**
     * Each list keeps its order and size, and a null list, like a null string, becomes empty
     * rather than null.
     */
    fun toModel() = TourPdpAccommodationItemModel(
        roomNo = roomNo.orEmpty(),
        type = type.orEmpty(),
        typeBeds = typeBeds.orEmpty(),
        roomTypes = roomTypes.orEmpty(),
        code = code.orEmpty(),
        tKey = tKey.orEmpty(),
        passengers = passengers.orEmpty(),
        accommodationInfos = accommodationInfos?.map { it.toModel() }.orEmpty(),
        services = services?.map { it.toModel() }.orEmpty(),
    )
}
