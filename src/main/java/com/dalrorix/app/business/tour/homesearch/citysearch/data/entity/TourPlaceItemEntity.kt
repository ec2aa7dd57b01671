/*
 * Describes one place by id, name, domain code and domestic flag, each nullable.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.data.entity

import androidx.annotation.Keep

@Keep
data class TourPlaceItemEntity(
    val domainCode: String? = null,
    val id: Int? = null,
    val isDomestic: Boolean? = null,
    val name: String? = null
)
