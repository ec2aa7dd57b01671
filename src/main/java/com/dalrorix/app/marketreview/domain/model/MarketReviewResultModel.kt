/*
 * Carries a review result's rate and description, both as strings.
 */
package com.dalrorix.app.marketreview.domain.model

import androidx.annotation.Keep

@Keep
data class MarketReviewResultModel(
    val rate: String,
    val description: String
)
