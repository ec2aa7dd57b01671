/*
 * Holds one search response as immutable values: paging and completion flags, filtered and total
 * counts, expiry as seconds and as text, the items, the filters and optional badge details.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import androidx.annotation.Keep

@Keep
data class TourPdpAvailableSearchModel(
    val searchKey: String,
    val totalPages: Int,
    val hasResult: Boolean,
    val isFinished: Boolean,
    val filteredResultCount: Int,
    val totalResultCount: Int,
    val resultExpirationSeconds: Long,
    val resultExpiration: String,
    val pdpItems: List<TourPdpItemModel>,
    val pdpFilters: TourPdpFiltersModel,
    val badgeDetail: List<TourPdpBadgeDetailModel>?,
)
