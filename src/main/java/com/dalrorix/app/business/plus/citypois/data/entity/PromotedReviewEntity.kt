/*
 * Holds the Gson-parsed response for a paged list of promoted reviews and converts it into the
 * domain PromotedReviewModel. Each nested class has a toModel that calls the toModel of the class
 * below it, so one call on the top entity converts the whole tree. The conversion is lossy:
 * metadata, approval, visibility, like, rating and publish data are dropped, and each item's
 * gallery becomes one image URL. Every property has a default, so a Kotlin-built instance never
 * starts with a null property.
 */
package com.dalrorix.app.business.plus.citypois.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.plus.citypois.domain.model.PromotedReviewModel

@Keep
data class PromotedReviewEntity(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    /**
     * Copies error and success as they are and converts the nested result, so the domain model
     * carries the same success and error signal.
     */
    fun toModel(): PromotedReviewModel {
        return PromotedReviewModel(
            error = this.error,
            result = this.result.toModel(),
            success = this.success
        )
    }

    @Keep
    data class Result(
        val items: List<Item> = listOf(),
        val metadata: Metadata = Metadata(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0
    ) {
        /**
         * Items are mapped in their received order, and the paging numbers are copied unchanged;
         * metadata is not passed on.
         */
        fun toModel(): PromotedReviewModel.Result {
            return PromotedReviewModel.Result(
                items = this.items.map { it.toModel() },
                pageNumber = this.pageNumber,
                pageSize = this.pageSize,
                totalCount = this.totalCount
            )
        }

        @Keep
        data class Item(
            @SerializedName("approval_history")
            val approvalHistory: List<Any> = listOf(),
            @SerializedName("approval_state")
            val approvalState: String = "",
            val author: Author = Author(),
            @SerializedName("city_id")
            val cityId: String = "",
            val content: String = "",
            val gallery: List<Gallery> = listOf(),
            val id: String = "",
            @SerializedName("is_promoted")
            val isPromoted: Boolean = false,
            @SerializedName("is_visible")
            val isVisible: Boolean = false,
            @SerializedName("like_count")
            val likeCount: Int = 0,
            val liked: Boolean = false,
            @SerializedName("poi_id")
            val poiId: String = "",
            @SerializedName("publish_date")
            val publishDate: String = "",
            @SerializedName("publish_state")
            val publishState: String = "",
            val rating: Int = 0,
            val reviews: Int = 0,
            val title: String = ""
        ) {
            /**
             * Only identity, text, author and one gallery URL reach the domain item; fields such
             * as rating, likeCount and publishState stop here.
             */
            fun toModel(): PromotedReviewModel.Result.Item {
                return PromotedReviewModel.Result.Item(
                    author = this.author.toModel(),
                    cityId = this.cityId,
                    content = this.content,
                    gallery = this.findCover(this.gallery),
                    id = this.id,
                    poiId = this.poiId,
                    title = this.title
                )
            }

            // Prefers the image marked as cover, falling back to the first one.
            private fun findCover(gallery: List<Gallery>): String {
                // The empty check is needed because the fallback reads gallery[0], which would
                // throw on an empty list; an empty gallery yields "".
                return if (gallery.isEmpty()) {
                    ""
                } else {
                    // Example: with [A(isCover=false), B(isCover=true)] this returns B's largeUrl;
                    // with [A, C], neither a cover, it returns A's largeUrl.
                    gallery.firstOrNull { item -> item.isCover }?.largeUrl ?: gallery[0].largeUrl
                }
            }

            @Keep
            data class Author(
                @SerializedName("avatar_url")
                val avatarUrl: String = "",
                @SerializedName("first_name")
                val firstName: String = "",
                @SerializedName("last_name")
                val lastName: String = "",
                @SerializedName("user_id")
                val userId: String = ""
            ) {
                /**
                 * Copies the four author fields one to one, keeping the names split rather than
                 * joined.
                 */
                fun toModel(): PromotedReviewModel.Result.Item.Author {
                    return PromotedReviewModel.Result.Item.Author(
                        avatarUrl = this.avatarUrl,
                        firstName = this.firstName,
                        lastName = this.lastName,
                        userId = this.userId
                    )
                }
            }

            @Keep
            data class Gallery(
                @SerializedName("is_cover")
                val isCover: Boolean = false,
                @SerializedName("large_url")
                val largeUrl: String = "",
                @SerializedName("visible")
                val visible: Boolean = false
            ) {
                /**
                 * Maps the three gallery fields one to one.
                 */
                fun toModel(): PromotedReviewModel.Result.Item.Gallery {
                    return PromotedReviewModel.Result.Item.Gallery(
                        isCover = this.isCover,
                        largeUrl = this.largeUrl,
                        visible = this.visible
                    )
                }
            }
        }

        /**
         * Parsed from the response but never read by Result.toModel, so it does not reach the
         * domain model.
         */
        @Keep
        data class Metadata(
            val fields: List<Field> = listOf()
        ) {
            /**
             * The inner fields property is declared as Any, so its JSON shape is not fixed by this
             * class.
             */
            @Keep
            data class Field(
                val fields: Any = Any(),
                val isFilterable: Boolean = false,
                val isSortable: Boolean = false,
                val name: String = "",
                val title: String = "",
                val type: String = ""
            )
        }
    }

}
