/*
 * Pairs an optional group title with its optional list of place items.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.data.entity

import androidx.annotation.Keep

@Keep
data class TourPlaceEntity(
    val places: List<TourPlaceItemEntity>? = null,
    val title: String? = null
)
