/*
 * Carries the searchKey of a chunked tour search, or null if absent.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep

@Keep
data class TourChunkSearchAvailableSearchEntity(
    val searchKey: String? = null,
)
