/*
 * Holds a badge's id, title, color, text and icon as nullable strings; toModel copies them into
 * TourDetailsBadgeDetailModel with each null replaced by an empty string.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.details.domain.model.TourDetailsBadgeDetailModel

@Keep
data class TourDetailsBadgeDetailEntity(
    val id: String? = null,
    val title: String? = null,
    val color: String? = null,
    val text: String? = null,
    val icon: String? = null
){
    fun toModel() = TourDetailsBadgeDetailModel(
        id = id ?: "",
        title = title ?: "",
        color = color ?: "",
        text = text ?: "",
        icon = icon ?: ""
    )
}
