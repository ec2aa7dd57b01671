package com.dalrorix.app.marketreview.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The JSON names are capitalised, unlike the property names.
 */
@Keep
data class MarketReviewRequestEntity(
    @JsonName("Rate")
    val rate: Int?,

    @JsonName("Feedback")
    val feedback: String?,

    @JsonName("AppId")
    val appId: Int?
)
