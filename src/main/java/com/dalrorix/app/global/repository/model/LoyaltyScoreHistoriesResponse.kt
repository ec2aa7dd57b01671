package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName as JsonName

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class LoyaltyScoreHistoriesResponse : IndraApiRoot() {
    @JsonName(value = "result")
    var result: Result? = null


    /**
     * Items, paging fields and totalCount are all nullable, so any may be missing.
     */
    @Keep
    data class Result(
        @JsonName("items")
        val items: List<Item?>?,
        @JsonName("metadata")
        val metadata: Any?,
        @JsonName("pageNumber")
        val pageNumber: Int?,
        @JsonName("pageSize")
        val pageSize: Int?,
        @JsonName("totalCount")
        val totalCount: Int?
    )

    /**
     * JsonName keys must match the payload spelling, occuredDateTime included; dates stay unparsed
     * strings.
     */
    @Keep
    data class Item(
        @JsonName("description")
        val description: String?,
        @JsonName("expireDate")
        val expireDate: String?,
        @JsonName("occuredDateTime")
        val occuredDateTime: String?,
        @JsonName("score")
        val score: Double?
    )
}
