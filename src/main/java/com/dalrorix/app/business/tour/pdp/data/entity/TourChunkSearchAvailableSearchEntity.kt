/*
 * Holds one nullable search key, with no conversion to a domain model.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TourChunkSearchAvailableSearchEntity(
    val searchKey: String?
)
