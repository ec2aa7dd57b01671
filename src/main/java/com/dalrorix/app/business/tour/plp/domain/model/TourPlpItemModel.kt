package com.dalrorix.app.business.tour.plp.domain.model

import androidx.annotation.Keep

/** One tour of the tour list: its key, its price for one person and its hotels. */
@Keep
data class TourPlpItemModel(
    val key: String,
    val personPrice: Int,
    val hotels: List<TourHotelItemModel>
)
