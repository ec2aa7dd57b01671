/*
 * Describes the paged JSON response as nested data classes: a Result holds Items, each Item holds
 * Pois, and each Poi holds category, city, gallery and rating data. Calling Result.toModel walks
 * this tree downward, and each nested toModel builds the matching BracketsResultModel type. The
 * mapping flattens icons to their PNG URL and leaves out Metadata and the outer error and success
 * flags. @Keep stops the Android shrinker from removing or renaming these classes and fields, so
 * reflection-based JSON parsing can still match the field names.
 */
package com.dalrorix.app.business.plus.homepagebrackets.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.homepagebrackets.domain.model.BracketsResultModel
import com.dalrorix.app.business.plus.homepagebrackets.domain.model.ItemType
import java.util.Locale

/**
 * Nothing in this class reads error or success, so any check for a failed response has to happen
 * before Result.toModel is called.
 */
@Keep
data class BracketsResultEntity(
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

        /**
         * The result copies the paging numbers as they are and maps each item in order, so the
         * model list has the same size and order as items.
         */
        fun toModel() = BracketsResultModel(
            items = items.map { it.toModel() },
            pageNumber = pageNumber,
            pageSize = pageSize,
            totalCount = totalCount
        )

        @Keep
        data class Item(
            val description: String,
            val id: String,
            val pois: List<Poi>,
            val title: String,
            val type: String
        ) {
            // The type string becomes an ItemType by uppercasing its first character and then
            // calling valueOf. For example, "abc" becomes "Abc". valueOf throws
            // IllegalArgumentException when no constant has exactly that name, and an empty string
            // always fails this way.
            fun toModel() = BracketsResultModel.Item(
                description = description,
                id = id,
                title = title,
                type = type.replaceFirstChar {
                    // Only the first character changes, so "foo_bar" becomes "Foo_bar". Because
                    // titlecase uses the default locale, the result can depend on the device's
                    // locale.
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }.let { ItemType.valueOf(it) },
                pois = pois.map { it.toModel() },
            )

            @Keep
            data class Poi(
                val category: Category,
                val city: City,
                val content: String,
                val gallery: List<Gallery>,
                val id: String,
                val name: String,
                val persuading_title: String,
                val ratings: Ratings,
                val slug: String
            ) {

                // Each nested object is converted by its own toModel, and the gallery list keeps
                // its order.
                fun toModel() = BracketsResultModel.Item.Poi(
                    category = category.toModel(),
                    city = city.toModel(),
                    content = content,
                    gallery = gallery.map { it.toModel() },
                    id = id,
                    name = name,
                    persuading_title = persuading_title,
                    ratings = ratings.toModel(),
                    slug = slug
                )

                @Keep
                data class Category(
                    val default_phrase: String,
                    val icon: Icon,
                    val id: String,
                    val name: String,
                    val parent: Parent,
                    val slug: String
                ) {
                    // The icon becomes just its png_url, so the svg value does not reach the
                    // model.
                    fun toModel() = BracketsResultModel.Item.Poi.Category(
                        default_phrase = default_phrase,
                        icon = icon.png_url,
                        id = id,
                        slug = slug,
                        name = name,
                        parent = parent.toModel()
                    )
                    // Only png_url from this class is read by Category.toModel.
                    @Keep
                    data class Icon(
                        val png_url: String,
                        val svg: String
                    )

                    // Parent is one level deep and points further up only through the parent_id
                    // string, not through another nested object.
                    @Keep
                    data class Parent(
                        val default_phrase: String,
                        val icon: Icon,
                        val id: String,
                        val name: String,
                        val parent_id: String,
                        val slug: String
                    ) {
                        // As with Category, only the PNG URL of the icon is kept.
                        fun toModel() = BracketsResultModel.Item.Poi.Category.Parent(
                            default_phrase = default_phrase,
                            icon = icon.png_url,
                            id = id,
                            slug = slug,
                            name = name,
                            parent_id = parent_id
                        )
                        // This class has the same shape as Category.Icon but is a separate type,
                        // so the two cannot be swapped for each other.
                        @Keep
                        data class Icon(
                            val png_url: String,
                            val svg: String
                        )
                    }
                }

                @Keep
                data class City(
                    val content: String,
                    val id: String,
                    val name: String,
                    val persuading_title: String,
                    val slug: String
                ) {
                    /**
                     * This is a field-for-field copy, with the same values passed as named
                     * arguments.
                     */
                    fun toModel() = BracketsResultModel.Item.Poi.City(
                        content = content,
                        id = id,
                        persuading_title = persuading_title,
                        slug = slug,
                        name = name
                    )
                }

                @Keep
                data class Gallery(
                    val is_cover: Boolean,
                    val large_url: String
                ) {
                    /**
                     * The is_cover flag is passed through as is, and no cover image is chosen
                     * here.
                     */
                    fun toModel() = BracketsResultModel.Item.Poi.Gallery(
                        is_cover = is_cover,
                        large_url = large_url
                    )
                }

                @Keep
                data class Ratings(
                    val average: Float,
                    val count: Int
                ) {

                    /**
                     * average and count are copied without any rounding or range checks.
                     */
                    fun toModel() = BracketsResultModel.Item.Poi.Ratings(
                        average = average, count = count
                    )
                }
            }
        }

        /**
         * Because fields is typed as Any, its structure stays open, and no toModel reads Metadata.
         */
        @Keep
        data class Metadata(
            val fields: Any
        )
    }
}
