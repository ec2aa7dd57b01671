package com.dalrorix.app.global.fragment.travelbook.data

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.app.global.fragment.travelbook.model.TravelBook

@Keep
data class TravelBookEntity constructor(

    @JsonName("fileName")
    val fileName: String?,
    @JsonName("title")
    val title: String?,
    @JsonName("cover")
    val cover: String?,
    @JsonName("isLoginNeeded")
    val isLoginNeeded: Boolean?,
    @JsonName("action")
    val action: String?
) {

    /**
     * Each null field becomes a default: an empty string for text and false for isLoginNeeded, so
     * TravelBook never holds nulls.
     */
    fun toModel() : TravelBook = TravelBook(
        fileName = fileName ?: "",
        title = title ?: "",
        cover = cover ?: "",
        action = action ?: "",
        isLoginNeeded = isLoginNeeded ?: false
    )
}
