/*
 * Gson maps one travel book entry onto this class, and @Keep keeps it intact for that reflection.
 * Every field may be null, and toModel turns the entry into a TravelBook with no nulls.
 */
package com.dalrorix.app.global.fragment.travelbook.data

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.global.fragment.travelbook.model.TravelBook

@Keep
data class TravelBookEntity constructor(

    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("isLoginNeeded")
    val isLoginNeeded: Boolean?,
    @SerializedName("action")
    val action: String?
) {

    /**
     * Missing text fields become "" and a missing isLoginNeeded becomes false, so {"title":"A"}
     * gives title "A", empty fileName, cover and action, and isLoginNeeded false.
     */
    fun toModel() : TravelBook = TravelBook(
        fileName = fileName ?: "",
        title = title ?: "",
        cover = cover ?: "",
        action = action ?: "",
        isLoginNeeded = isLoginNeeded ?: false
    )
}
