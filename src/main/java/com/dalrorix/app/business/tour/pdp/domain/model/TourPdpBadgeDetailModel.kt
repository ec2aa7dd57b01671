/*
 * Carries the display attributes of one badge, keyed by id, all as non-null strings.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import androidx.annotation.Keep

@Keep
data class TourPdpBadgeDetailModel(
    val id: String,
    val title: String,
    val color: String,
    val background: String,
    val text: String,
    val icon: String,
)
