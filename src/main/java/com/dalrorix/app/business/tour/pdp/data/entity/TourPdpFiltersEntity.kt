/*
 * Converts a filter payload whose seven groups may each be null into a TourPdpFiltersModel in
 * which every group is a list, possibly empty.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel

@Keep
data class TourPdpFiltersEntity(
    val boards: List<TourPdpFilterEntity>?,
    val views: List<TourPdpFilterEntity>?,
    val translines: List<TourPdpFilterEntity>?,
    val services: List<TourPdpFilterEntity>?,
    val transports: List<TourPdpFilterEntity>?,
    val providers: List<TourPdpFilterEntity>?,
    val priceGuaranteed: List<TourPdpFilterEntity>?
) {
    /**
     * Each group is mapped item by item through TourPdpFilterEntity.toModel, and a null group
     * becomes an empty list, so a payload with only boards yields the mapped boards and six empty
     * lists.
     */
    fun toModel(): TourPdpFiltersModel = TourPdpFiltersModel(
        boards = boards?.map { it.toModel() } ?: emptyList(),
        views = views?.map { it.toModel() } ?: emptyList(),
        translines = translines?.map { it.toModel() } ?: emptyList(),
        services = services?.map { it.toModel() } ?: emptyList(),
        transports = transports?.map { it.toModel() } ?: emptyList(),
        providers = providers?.map { it.toModel() } ?: emptyList(),
        priceGuaranteed = priceGuaranteed?.map { it.toModel() } ?: emptyList(),
    )
}
