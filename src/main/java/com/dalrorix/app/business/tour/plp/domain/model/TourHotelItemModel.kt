package com.dalrorix.app.business.tour.plp.domain.model

import androidx.annotation.Keep

/** A hotel of a tour in the tour list, as TourHotelItemEntity maps it. */
@Keep
data class TourHotelItemModel(
    val category: String,
    val categoryId: Int,
    val chain: String,
    val city: String,
    val highlight: String,
    val id: Int,
    val image: List<String>,
    val location: String,
    val name: String,
    val score: Float,
    val star: Int,
    val detailURL: String,
    val formattedScore: String
)
