/*
 * Describes a paged reviews response and converts it into domain models. Conversion runs top-down:
 * ReviewsEntity.toModel calls Result.toModel, which maps each Item, and each Item converts its
 * Author. Metadata and several item fields, such as approval data, promotion, visibility and
 * gallery flags, stay on the entity and are dropped during conversion.
 */
package com.dalrorix.app.business.plus.poidetails.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.poidetails.domain.model.ReviewAuthorModel
import com.dalrorix.app.business.plus.poidetails.domain.model.ReviewItemModel
import com.dalrorix.app.business.plus.poidetails.domain.model.ReviewsModel

/**
 * The androidx Keep annotation tells code shrinking not to remove or rename these classes, so
 * their members keep their declared names at runtime.
 */
@Keep
data class ReviewsEntity(
    val error: String,
    val result: Result,
    val success: Boolean
) {
    @Keep
    data class Result(
        val items: List<Item>,
        val metadata: Metadata,
        val pageNumber: Int,
        val pageSize: Int,
        val totalCount: Int
    ) {
        @Keep
        data class Item(
            val approval_history: List<Any>,
            val approval_state: String,
            val author: Author,
            val city_id: String,
            val content: String,
            val gallery: List<Gallery>,
            val id: String,
            val is_promoted: Boolean,
            val is_visible: Boolean,
            val like_count: Int,
            val liked: Boolean,
            val poi_id: String,
            val publish_date: String,
            val publish_state: String,
            val rating: Int,
            val reviews: Int,
            val title: String
        ) {
            @Keep
            data class Author(
                val avatar_url: String,
                val first_name: String,
                val last_name: String,
                val user_id: String
            ) {
                /**
                 * Arguments are passed by position, so their order must match the
                 * ReviewAuthorModel constructor.
                 */
                fun toModel(): ReviewAuthorModel {
                    return ReviewAuthorModel(avatar_url, first_name, last_name, user_id)
                }
            }

            @Keep
            data class Gallery(
                val is_cover: Boolean,
                val large_url: String,
                val visible: Boolean
            )

            // Only the large image URL of each gallery entry is passed on to the model.
            fun toModel(): ReviewItemModel {
                /**
                 * Arguments are positional and many are Strings, so reordering ReviewItemModel's
                 * constructor parameters of the same type would swap values without a compile
                 * error.
                 */
                return ReviewItemModel(
                    author.toModel(),
                    city_id,
                    content,
                    gallery.map { it.large_url },
                    id,
                    like_count,
                    liked,
                    poi_id,
                    publish_date,
                    publish_state,
                    rating,
                    reviews,
                    title
                )
            }
        }

        /**
         * Metadata is never read by any toModel here, so it has no effect on the domain result.
         */
        @Keep
        data class Metadata(
            val fields: List<Field>
        ) {
            @Keep
            data class Field(
                val fields: Any,
                val isFilterable: Boolean,
                val isSortable: Boolean,
                val name: String,
                val title: String,
                val type: String
            )
        }

        /**
         * Paging numbers are copied unchanged, and an empty items list becomes an empty list in
         * the model.
         */
        fun toModel(): ReviewsModel.Result {
            return ReviewsModel.Result(
                items = items.map { it.toModel() },
                pageNumber = pageNumber,
                pageSize = pageSize,
                totalCount = totalCount
            )
        }
    }

    /**
     * The result is converted whatever the success flag says, and error is passed through as-is.
     */
    fun toModel(): ReviewsModel {
        return ReviewsModel(
            error = error,
            result = result.toModel(),
            success = success
        )
    }
}
