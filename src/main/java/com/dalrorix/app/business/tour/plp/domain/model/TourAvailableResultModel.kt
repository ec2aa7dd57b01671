package com.dalrorix.app.business.tour.plp.domain.model

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel
import java.util.Date

/** A tour search's result: its tours, counts, filters, error and when it expires. */
@Keep
data class TourAvailableResultModel(
    val from: String,
    val to: String,
    val hasResult: Boolean,
    val isFinished: Boolean,
    val filteredResultCount: Int,
    val totalResultCount: Int,
    val resultExpirationSeconds: Long,
    val resultExpiration: Date?,
    val error: TourPlpErrorModel,
    val plpItems: List<TourPlpItemModel>,
    val plpFilters: TourPlpFiltersModel
)
