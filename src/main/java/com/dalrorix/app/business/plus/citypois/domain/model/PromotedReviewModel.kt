/*
 * Immutable data classes modelling a paged response of promoted reviews, nested from the response
 * envelope down to each review's author.
 */
package com.dalrorix.app.business.plus.citypois.domain.model

import androidx.annotation.Keep

@Keep
data class PromotedReviewModel(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    /**
     * A default Result reports zero items, page number, page size and total count.
     */
    @Keep
    data class Result(
        val items: List<Item> = listOf(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0
    ) {
        @Keep
        data class Item(
            val author: Author = Author(),
            val cityId: String = "",
            val content: String = "",
            val gallery: String = "",
            val id: String = "",
            val poiId: String = "",
            val title: String = ""
        ) {
            @Keep
            data class Author(
                val avatarUrl: String = "",
                val firstName: String = "",
                val lastName: String = "",
                val userId: String = ""
            )
            @Keep
            data class Gallery(
                val isCover: Boolean = false,
                val largeUrl: String = "",
                val visible: Boolean = false
            )
        }
    }
}
