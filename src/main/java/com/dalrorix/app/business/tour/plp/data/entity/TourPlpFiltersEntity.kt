/*
 * Converts the filter groups of a tour listing response into the domain filters model, mapping
 * each group's entries with their own toModel. A group that is missing becomes an empty list, so
 * the model gets no null groups.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.plp.domain.model.search.FilterItem
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel

@Keep
data class TourPlpFiltersEntity(
    val stars: List<TourPlpFilterEntity>?,
    val priceRanges: List<TourPlpFilterEntity>?,
    val transports: List<TourPlpFilterEntity>?,
    val popularities: List<TourPlpFilterEntity>?,
    val facilities: List<TourPlpFilterEntity>?,
    val locations: List<TourPlpFilterEntity>?,
    val categories: List<TourPlpFilterEntity>?,
    val hotel: List<TourPlpFilterEntity>?,
) {
    fun toModel(): TourPlpFiltersModel {
        return TourPlpFiltersModel(
            // Stars are kept mutable, falling back to an empty mutable list
            stars = (stars?.map { it.toModel() } ?: arrayListOf()) as MutableList<FilterItem>,
            priceRanges = priceRanges?.map { it.toModel() } ?: emptyList(),
            transports = transports?.map { it.toModel() } ?: emptyList(),
            popularities = popularities?.map { it.toModel() } ?: emptyList(),
            facilities = facilities?.map { it.toModel() } ?: emptyList(),
            locations = locations?.map { it.toModel() } ?: emptyList(),
            categories = categories?.map { it.toModel() } ?: emptyList(),
            hotel = hotel?.map { it.toModel() } ?: emptyList()
        )
    }
}
