/*
 * Defines a nested set of data classes matching the shape of a nearby-places response, plus
 * converters that turn it into the NearPoisModel domain types. A conversion starts at
 * NearPoisEntity.toModel and cascades downward through Result, Item, Category, Parent, Location,
 * Ratings and Specifics, each building its model counterpart. Only a subset of fields reaches the
 * model; the rest are held here but dropped during conversion. Every class is marked with Keep so
 * code shrinking leaves its classes and members in place.
 */
package com.dalrorix.app.business.plus.poidetails.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.poidetails.domain.model.NearPoisModel

/**
 * Top-level wrapper whose error and success flags are copied unchanged, while result is converted
 * recursively.
 */
@Keep
data class NearPoisEntity(
    val error: String,
    val result: Result,
    val success: Boolean
) {
    fun toModel(): NearPoisModel = NearPoisModel(
        error = error,
        result = result.toModel(),
        success = success
    )

    /**
     * Paging envelope; pageNumber, pageSize and totalCount are passed to the model as they are,
     * and nothing here checks them against each other or against the size of items.
     */
    @Keep
    data class Result(
        val items: List<Item>,
        val metadata: Metadata,
        val pageNumber: Int,
        val pageSize: Int,
        val totalCount: Int
    ) {

        // Metadata is not carried into the model. Items keep their order, and an empty list maps
        // to an empty list.
        fun toModel(): NearPoisModel.Result =
            NearPoisModel.Result(
                items = items.map {
                    it.toModel()
                },
                pageNumber = pageNumber,
                pageSize = pageSize,
                totalCount = totalCount
            )

        // Holds every field of a single place, but Item.toModel reads only category, distance,
        // gallery, id, location, name and ratings.
        @Keep
        data class Item(
            val attribute_ids: List<AttributeId>,
            val bracket_ids: List<String>,
            val category: Category,
            val category_detail: CategoryDetail,
            val city: City,
            val contact_detail: ContactDetail,
            val content: String,
            val country: Country,
            val distance: Double,
            val gallery: List<Gallery>,
            val home_page_list: String,
            val id: String,
            val is_in_city_page_category: Boolean,
            val is_in_review_create_page: Boolean,
            val location: Location,
            val name: String,
            val open_hours: List<OpenHour>,
            val persuading_title: String,
            val province: Province,
            val ratings: Ratings,
            val seo: Seo,
            val slug: String,
            val tags: List<Tag>
        ) {
            // The gallery list collapses to one image URL through findCover; a named argument
            // keeps each value tied to its model field.
            fun toModel(): NearPoisModel.Result.Item =
                NearPoisModel.Result.Item(
                    category = category.toModel(),
                    distance = distance,
                    image = findCover(this.gallery),
                    id = id,
                    location = location.toModel(),
                    name = name,
                    ratings = ratings.toModel(),
                )

            // Prefers the image marked as cover, falling back to the first one
            private fun findCover(gallery: List<Gallery>?): String {
                // A null or empty gallery yields an empty string rather than failing on index 0.
                if (gallery.isNullOrEmpty()) return ""
                // The first entry with is_cover wins even if several are flagged. For
                // [(false,"a"), (true,"b"), (true,"c")] the result is "b"; for [(false,"a")] there
                // is no cover, so index 0 gives "a".
                return gallery.find { it.is_cover }?.large_url
                    ?: gallery[0].large_url
            }

            @Keep
            data class AttributeId(
                val attribute_id: String,
                val description: String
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
                /**
                 * Arguments are positional, so their order must match the model constructor. From
                 * the icon only png_url is passed; svg is dropped.
                 */
                fun toModel(): NearPoisModel.Result.Item.Category {
                    return NearPoisModel.Result.Item.Category(
                        default_phrase, icon.png_url, id, name, parent.toModel(), slug
                    )
                }

                @Keep
                data class Icon(
                    val png_url: String,
                    val svg: String
                )

                @Keep
                data class Parent(
                    val default_phrase: String,
                    val icon: Icon,
                    val id: String,
                    val name: String,
                    val parent_id: String,
                    val slug: String
                ) {
                    /**
                     * Same positional mapping as Category, with parent_id in fifth place.
                     */
                    fun toModel(): NearPoisModel.Result.Item.Category.Parent {
                        return NearPoisModel.Result.Item.Category.Parent(
                            default_phrase, icon.png_url, id, name, parent_id, slug
                        )
                    }

                    /**
                     * A separate type from Category.Icon, although both have the same two fields.
                     */
                    @Keep
                    data class Icon(
                        val png_url: String,
                        val svg: String
                    )
                }
            }

            @Keep
            data class CategoryDetail(
                val menu: List<Any>
            )

            @Keep
            data class City(
                val content: String,
                val gallery: List<Gallery>,
                val id: String,
                val name: String,
                val persuading_title: String,
                val province_id: String,
                val slug: String
            ) {
                /**
                 * Not the type findCover reads; findCover takes Item.Gallery, and the city gallery
                 * is never converted.
                 */
                @Keep
                data class Gallery(
                    val is_cover: Boolean,
                    val large_url: String
                )
            }

            @Keep
            data class ContactDetail(
                val address: String,
                val email: String,
                val phone: String,
                val web_page: String
            )

            @Keep
            data class Country(
                val id: String,
                val name: String,
                val slug: String
            )

            // Entry type of Item.gallery, the list findCover reads through is_cover and large_url.
            @Keep
            data class Gallery(
                val is_cover: Boolean,
                val large_url: String
            )

            @Keep
            data class Location(
                val coordinates: List<Double>,
                val type: String
            ) {
                /**
                 * Passes coordinates and type through positionally; the order inside coordinates
                 * is not changed here.
                 */
                fun toModel(): NearPoisModel.Result.Item.Location {
                    return NearPoisModel.Result.Item.Location(
                        coordinates, type
                    )
                }
            }

            @Keep
            data class OpenHour(
                val day_of_week: String,
                val end: End,
                val start: Start
            ) {
                @Keep
                data class End(
                    val hour: Int,
                    val min: Int
                )

                @Keep
                data class Start(
                    val hour: Int,
                    val min: Int
                )
            }

            @Keep
            data class Province(
                val country_id: String,
                val id: String,
                val name: String,
                val slug: String
            )

            @Keep
            data class Ratings(
                val average: Float,
                val count: Int,
                val specifics: Specifics
            ) {
                /**
                 * average, count and the converted specifics are passed positionally in that
                 * order.
                 */
                fun toModel(): NearPoisModel.Result.Item.Ratings {
                    return NearPoisModel.Result.Item.Ratings(average, count, specifics.toModel())
                }

                /**
                 * The property names are the digits one through five, which need backticks to be
                 * legal Kotlin identifiers.
                 */
                @Keep
                data class Specifics(
                    val `1`: Int,
                    val `2`: Int,
                    val `3`: Int,
                    val `4`: Int,
                    val `5`: Int
                ) {
                    /**
                     * Values go to the model in order from `1` to `5`, so that constructor must
                     * take its parameters in the same order.
                     */
                    fun toModel(): NearPoisModel.Result.Item.Ratings.Specifics {
                        return NearPoisModel.Result.Item.Ratings.Specifics(`1`, `2`, `3`, `4`, `5`)
                    }
                }
            }

            @Keep
            data class Seo(
                val canonical: String,
                val index_status: String,
                val meta_description: String,
                val meta_title: String
            )

            @Keep
            data class Tag(
                val id: String,
                val name: String
            )
        }

        // Kept on the entity side only, because Result.toModel never reads it.
        @Keep
        data class Metadata(
            val fields: List<Field>
        ) {
            /**
             * The fields property is typed Any, so its contents are whatever the deserializer
             * produced and are not checked here.
             */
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
    }
}
