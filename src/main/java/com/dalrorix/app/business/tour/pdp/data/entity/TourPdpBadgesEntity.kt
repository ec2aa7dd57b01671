/*
 * Wraps a single nullable badge id for JSON parsing.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TourPdpBadgesEntity(
    val id: String?
)
