/*
 * Saved review record carried inside the response envelope's result field.
 */
package com.dalrorix.app.marketreview.data.entity

import androidx.annotation.Keep

@Keep
data class MarketReviewResponseResultEntity(
    val id: Int?,
    val rate: Int?,
    val feedback: String?,
    val uun: String?,
    val createdOn: String?,
)
