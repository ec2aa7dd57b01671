/*
 * Holds the availableSearch entry of a chunked tour search, possibly null.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep

@Keep
data class TourChunkSearchResultEntity(
    val availableSearch: TourChunkSearchAvailableSearchEntity?,
)
