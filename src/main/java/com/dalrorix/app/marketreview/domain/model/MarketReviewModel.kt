/*
 * Holds a market review's rate and description as plain strings.
 */
package com.dalrorix.app.marketreview.domain.model

import androidx.annotation.Keep

@Keep
data class MarketReviewModel(
    val rate: String,
    val description: String
) {
}
