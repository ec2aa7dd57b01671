/*
 * Gson model for a paged loyalty score history reply: on top of IndraApiRoot's fields, the result
 * key maps to Result, whose items list holds Item entries with a description, dates and a Double
 * score.
 */
package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class LoyaltyScoreHistoriesResponse : IndraApiRoot() {
    @SerializedName(value = "result")
    var result: Result? = null


    /**
     * Every field is nullable, list entries included, so missing keys or null items come through
     * as nulls; metadata stays an untyped Any.
     */
    @Keep
    data class Result(
        @SerializedName("items")
        val items: List<Item?>?,
        @SerializedName("metadata")
        val metadata: Any?,
        @SerializedName("pageNumber")
        val pageNumber: Int?,
        @SerializedName("pageSize")
        val pageSize: Int?,
        @SerializedName("totalCount")
        val totalCount: Int?
    )

    /**
     * SerializedName keys must match the payload spelling, occuredDateTime included; dates stay unparsed
     * strings.
     */
    @Keep
    data class Item(
        @SerializedName("description")
        val description: String?,
        @SerializedName("expireDate")
        val expireDate: String?,
        @SerializedName("occuredDateTime")
        val occuredDateTime: String?,
        @SerializedName("score")
        val score: Double?
    )
}
