/*
 * Gson body for submitting a review, sent under capitalized JSON keys.
 */
package com.dalrorix.app.marketreview.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * All fields are nullable, and Gson leaves out null fields by default.
 */
@Keep
data class MarketReviewRequestEntity(
    @SerializedName("Rate")
    val rate: Int?,

    @SerializedName("Feedback")
    val feedback: String?,

    @SerializedName("AppId")
    val appId: Int?
)
