/*
 * Gson-parsed reviews response carrying status, an error flag and nullable HotelReviewResult
 * entries, plus a totalCount declared as a non-null Int.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class ReviewsModel(
    @field:SerializedName("status") var status: String?,
    @field:SerializedName("error") val error: Boolean?,
    @field:SerializedName("result") val result: List<HotelReviewResult>?,
    @field:SerializedName("totalCount") val totalCount: Int)
