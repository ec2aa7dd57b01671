package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only totalCount is non-nullable; result may be null, so check before iterating.
 */
data class ReviewsModel(
    @field:JsonName("status") var status: String?,
    @field:JsonName("error") val error: Boolean?,
    @field:JsonName("result") val result: List<HotelReviewResult>?,
    @field:JsonName("totalCount") val totalCount: Int)
