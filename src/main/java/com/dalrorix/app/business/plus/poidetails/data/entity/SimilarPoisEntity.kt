/*
 * Holds a similar-points-of-interest response as nested data classes and converts it into the
 * domain SimilarPoisModel. Conversion runs top-down: SimilarPoisEntity.toModel calls
 * Result.toModel, which maps each Item, and each Item calls City.toModel and Province.toModel and
 * picks one gallery image URL. Most nested types are kept only as data and never reach the model.
 * Each toModel builds new model objects from its own fields, so calls need no particular order.
 */
package com.dalrorix.app.business.plus.poidetails.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.poidetails.domain.model.SimilarPoisModel

@Keep
data class SimilarPoisEntity(
    val error: String,
    val result: Result,
    val success: Boolean
) {
    /**
     * error and success pass through unchanged, and only result goes through a conversion.
     */
    fun toModel() = SimilarPoisModel(error, result.toModel(), success)

    @Keep
    data class Result(
        val items: List<Item>,
        val metadata: Metadata,
        val pageNumber: Int,
        val pageSize: Int,
        val totalCount: Int
    ) {
        // Only items reach the model, each converted one by one in order, so metadata, pageNumber,
        // pageSize and totalCount are dropped and an empty items list gives an empty model list.
        fun toModel() =
            SimilarPoisModel.Result(items.map { item -> item.toModel() })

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
            // Uses the cover image if there is one, otherwise the first image.
            private fun findcover(gallery: List<Gallery>?): String {
                // isNullOrEmpty smart-casts gallery to non-null in this branch, which is what
                // allows the plain indexing below.
                return if (!gallery.isNullOrEmpty()) {
                    // find returns the first match, so if several entries have is_cover set, the
                    // earliest one wins.
                    val cover = gallery.find { it.is_cover }?.large_url
                    // With gallery [A(is_cover=false), B(is_cover=true)] the result is B's
                    // large_url, and with [A(false), C(false)] it falls back to A's.
                    cover ?: gallery[0].large_url

                } else ""
            }

            // Only city, content, cover photo, id, name and province reach the model.
            fun toModel(): SimilarPoisModel.Result.Item =
                SimilarPoisModel.Result.Item(
                    city = city.toModel(),
                    content = content,
                    image_url = findcover(gallery),
                    id = id,
                    name = name,
                    province = province.toModel()
                )

            @Keep
            data class AttributeId(
                val attribute_id: String,
                val description: String
            )


            // Category and its Parent each declare their own Icon class with the same fields, so
            // the two Icon types are distinct and cannot be assigned to each other.
            @Keep
            data class Category(
                val default_phrase: String,
                val icon: Icon,
                val id: String,
                val name: String,
                val parent: Parent,
                val slug: String
            ) {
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
                    @Keep
                    data class Icon(
                        val png_url: String,
                        val svg: String
                    )
                }
            }

            // The element type of menu is left as Any, so any code reading it has to check each
            // element's type itself.
            @Keep
            data class CategoryDetail(
                val menu: List<Any>
            )

            // area defaults to null, so it may be missing when the object is built, and gallery,
            // persuading_title, slug and area are not passed on by toModel.
            @Keep
            data class City(
                val area: Any? = null,
                val content: String?,
                val gallery: List<Gallery>,
                val id: String,
                val name: String,
                val persuading_title: String?,
                val province_id: String?,
                val slug: String?
            ) {
                /**
                 * A null content or province_id is passed on as an empty string.
                 * province_id is passed positionally as the last argument.
                 */
                fun toModel() =
                    SimilarPoisModel.Result.Item.City(
                        content = content ?: "",
                        id = id,
                        name = name,
                        province_id ?: ""
                    )

                /**
                 * City.Gallery has the same shape as Item.Gallery but is a separate type, and
                 * findcover only accepts Item.Gallery.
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
                val area: Any,
                val id: String,
                val name: String,
                val slug: String
            )

            // is_cover is what findcover uses to choose the image, and large_url is the only URL
            // it returns.
            @Keep
            data class Gallery(
                val is_cover: Boolean,
                val large_url: String
            )

            @Keep
            data class Location(
                val coordinates: List<Double>,
                val type: String
            )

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

            // area is the only Province field that toModel leaves out.
            @Keep
            data class Province(
                val area: Any,
                val country_id: String,
                val id: String,
                val name: String,
                val slug: String
            ) {
                /**
                 * Every field passed here is non-null, so unlike City.toModel no empty-string
                 * defaults are needed.
                 */
                fun toModel() =
                    SimilarPoisModel.Result.Item.Province(
                        country_id = country_id,
                        id = id,
                        name = name,
                        slug = slug
                    )
            }

            @Keep
            data class Ratings(
                val average: Float,
                val count: Int,
                val specifics: Specifics
            ) {
                /**
                 * Backquotes let these properties be named by digits, which plain Kotlin
                 * identifiers cannot be.
                 */
                @Keep
                data class Specifics(
                    val `1`: Int,
                    val `2`: Int,
                    val `3`: Int,
                    val `4`: Int,
                    val `5`: Int
                )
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

        // Metadata is dropped by Result.toModel and is kept only as entity data.
        @Keep
        data class Metadata(
            val fields: List<Field>
        ) {
            /**
             * fields is typed Any, so its shape is not checked when the object is built.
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
