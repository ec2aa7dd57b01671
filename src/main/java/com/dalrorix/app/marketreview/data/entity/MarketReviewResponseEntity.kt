/*
 * Wrapped API envelope: the result payload plus success, error and authorization flags.
 */
package com.dalrorix.app.marketreview.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.global.repository.model.IndraError

/**
 * Without SerializedName, property names must match the JSON keys exactly; missing keys stay null.
 */
@Keep
data class MarketReviewResponseEntity(
    val result: MarketReviewResponseResultEntity?,
    val targetUrl: String?,
    val success: Boolean?,
    val error: IndraError?,
    val unauthorizedRequest: Boolean?,
    val __wrapped: Boolean?,
    val __traceId: String?
)
