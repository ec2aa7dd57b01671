package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Payload keys come from the SerializedName annotations, so "_id" and "isVisiable" must stay spelled as
 * is; isVisibleEnContent is mutable, defaulting to false.
 */
@Keep
data class HotelReviewResultEntity(
    val author: HotelReviewAuthorEntity?,
    val createdAt: String?,
    val dislike: HotelReviewDislikeEntity?,
    @field:SerializedName("giataId")
    val giataId: String?,
    @field:SerializedName("_id")
    val id: String?,
    @field:SerializedName("isVisiable")
    val isVisible: Boolean?,
    val like: HotelReviewLikeEntity?,
    val overall: HotelReviewOverallEntity?,
    val room: String?,
    val source: String?,
    val maxScore: Double?,
    val updatedAt: String?,
    var isVisibleEnContent : Boolean = false
)
