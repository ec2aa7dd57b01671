/*
 * Maps one hotel review from JSON through Gson: its author, like and dislike texts, overall
 * rating, room, source, maximum score and timestamps, all nullable. The JSON key "_id" fills id.
 * isVisibleEnContent has no serialized name and defaults to false, and unlike the other fields it
 * is mutable.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class HotelReviewResult(
    @SerializedName("author")
    val author: Author?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("dislike")
    val dislike: Dislike?,
    @SerializedName("giataId")
    val giataId: String?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("isVisiable")
    val isVisiable: Boolean?,
    @SerializedName("like")
    val like: Like?,
    @SerializedName("overall")
    val overall: Overall?,
    @SerializedName("room")
    val room: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("maxScore")
    val maxScore: Double?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    var isVisibleEnContent: Boolean = false
)
