package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

data class HotelReviewResult(
    @JsonName("author")
    val author: Author?,
    @JsonName("createdAt")
    val createdAt: String?,
    @JsonName("dislike")
    val dislike: Dislike?,
    @JsonName("giataId")
    val giataId: String?,
    @JsonName("_id")
    val id: String?,
    @JsonName("isVisiable")
    val isVisiable: Boolean?,
    @JsonName("like")
    val like: Like?,
    @JsonName("overall")
    val overall: Overall?,
    @JsonName("room")
    val room: String?,
    @JsonName("source")
    val source: String?,
    @JsonName("maxScore")
    val maxScore: Double?,
    @JsonName("updatedAt")
    val updatedAt: String?,
    var isVisibleEnContent: Boolean = false
)
