/*
 * Holds the JSON response for a paged list of city points of interest, read by Gson and turned
 * into the domain CityPoiModel. The conversion runs top down: the root toModel calls
 * Result.toModel, which maps each Item, and each Item calls toModel on its category, city,
 * country, province and gallery entries. Many decoded parts, such as ratings, SEO, open hours,
 * tags, contact detail, location and metadata, never reach the model. Every parameter has a
 * default, so absent JSON keys keep an empty string, empty list, zero, false or an empty child
 * object.
 */
package com.dalrorix.app.business.plus.citypois.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.plus.citypois.domain.model.CityPoiModel

/**
 * The whole tree is marked with Keep so shrinking keeps the class and field names that Gson
 * matches by reflection, which matters for every field that has no SerializedName.
 */
@Keep
data class CityPoiEntity(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    /**
     * Copies error and success as they are and converts the nested result, so a response without a
     * result key still yields a model with an empty result.
     */
    fun toModel() = CityPoiModel(error, result.toModel(), success)

    /**
     * One page of items: pageNumber, pageSize and totalCount are passed through unchanged, and all
     * three are 0 when the keys are missing.
     */
    @Keep
    data class Result(
        val items: List<Item> = listOf(),
        val metadata: Metadata = Metadata(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0
    ){
        // Metadata is left out of the model; items keep their order, one model item per entity
        // item.
        fun toModel() =
            CityPoiModel.Result(
                pageSize = pageSize, pageNumber = pageNumber, totalCount = totalCount,
                items = items.map { it.toModel() })

        // A single point of interest as the service sends it, with snake_case keys mapped to
        // camelCase fields through SerializedName.
        @Keep
        data class Item(
            @SerializedName("attribute_ids")
            val attributeIds: List<AttributeId> = listOf(),
            @SerializedName("bracket_ids")
            val bracketIds: List<Any> = listOf(),
            val category: Category = Category(),
            @SerializedName("category_detail")
            val categoryDetail: CategoryDetail = CategoryDetail(),
            val city: City = City(),
            @SerializedName("contact_detail")
            val contactDetail: ContactDetail = ContactDetail(),
            val content: String = "",
            val country: Country = Country(),
            val gallery: List<Gallery> = listOf(),
            @SerializedName("home_page_list")
            val homePageList: String = "",
            val id: String = "",
            @SerializedName("is_in_city_page_category")
            val isInCityPageCategory: Boolean = false,
            @SerializedName("is_in_review_create_page")
            val isInReviewCreatePage: Boolean = false,
            @SerializedName("is_visible")
            val isVisible: Boolean = false,
            val location: Location = Location(),
            val name: String = "",
            @SerializedName("open_hours")
            val openHours: List<OpenHour> = listOf(),
            @SerializedName("persuading_title")
            val persuadingTitle: String = "",
            val province: Province = Province(),
            val ratings: Ratings = Ratings(),
            val seo: Seo = Seo(),
            val slug: String = "",
            val tags: List<Tag> = listOf()
        ) {
            // Only category, city, content, country, gallery, id, name and province are carried
            // over; the gallery here is the item's own list, not the city's.
            fun toModel() =
                CityPoiModel.Result.Item(
                    category = category.toModel(), city = city.toModel(),
                    content = content, country = country.toModel(), gallery = gallery.map { it.toModel() }, id = id,
                    name = name, province = province.toModel()
                )

            // Pairs an attribute identifier from the attribute_id key with its description text.
            @Keep
            data class AttributeId(
                @SerializedName("attribute_id")
                val attributeId: String = "",
                val description: String = ""
            )

            // Category of an item; its parent is decoded as a nested object, and that parent has
            // its own parent_id.
            @Keep
            data class Category(
                @SerializedName("default_phrase")
                val defaultPhrase: String = "",
                val icon: Icon = Icon(),
                val id: String = "",

                val name: String = "",
                val parent: Parent = Parent(),
                val slug: String = ""
            ) {
                // Flattens the icon to its PNG URL alone, so the SVG value and the parent category
                // are not in the model.
                fun toModel() =
                    CityPoiModel.Result.Item.Category(
                        defaultPhrase = defaultPhrase, icon = icon.pngUrl,
                        id = id, name = name, slug = slug
                    )

                // Icon of the category; an absent icon gives an empty pngUrl, which then becomes
                // the model's icon value.
                @Keep
                data class Icon(
                    @SerializedName("png_url")
                    val pngUrl: String = "",
                    val svg: String = ""
                )

                // The parent_id key is read into the field named par.
                @Keep
                data class Parent(
                    @SerializedName("default_phrase")
                    val defaultPhrase: String = "",
                    val icon: Icon = Icon(),
                    val id: String = "",
                    val name: String = "",
                    @SerializedName("parent_id")
                    val par: String = "",
                    val slug: String = ""
                ) {
                    // Same shape as the outer Icon, declared again so the parent has its own type.
                    @Keep
                    data class Icon(
                        @SerializedName("png_url")
                        val pngUrl: String = "",
                        val svg: String = ""
                    )
                }
            }

            // Menu entries are typed as Any, so Gson builds generic maps, lists or primitives for
            // them.
            @Keep
            data class CategoryDetail(
                val menu: List<Any> = listOf()
            )

            // City the item belongs to; area is typed as Any, and when the key is absent it stays
            // a bare Any instance.
            @Keep
            data class City(
                val area: Any = Any(),
                val content: String = "",
                val gallery: List<Gallery> = listOf(),
                val id: String = "",
                val name: String = "",
                @SerializedName("persuading_title")
                val persuadingTitle: String = "",
                @SerializedName("province_id")
                val provinceId: String = "",
                val slug: String = ""
            ) {
                /**
                 * The Kotlin provinceId field is passed to the model parameter named province_id;
                 * content, slug and persuadingTitle are dropped.
                 */
                fun toModel() =
                    CityPoiModel.Result.Item.City(
                        gallery = gallery.map { it.toModel() }, id = id, name = name, province_id = provinceId
                    )

                /**
                 * Separate from the item-level Gallery type but with the same two keys, and both
                 * convert to the same model Gallery class.
                 */
                @Keep
                data class Gallery(
                    @SerializedName("is_cover")
                    val isCover: Boolean = false,
                    @SerializedName("large_url")
                    val largeUrl: String = ""
                ) {
                    // Copies both fields one to one, so a missing is_cover reads as false.
                    fun toModel() = CityPoiModel.Result.Item.Gallery(isCover = isCover, largeUrl = largeUrl)
                }
            }

            // Contact data for the item, decoded but not converted to the model.
            @Keep
            data class ContactDetail(
                val address: String = "",
                val email: String = "",
                val phone: String = "",
                @SerializedName("web_page")
                val webPage: String = ""
            )

            // Country of the item; area is dropped when converting.
            @Keep
            data class Country(
                val area: Any = Any(),
                val id: String = "",
                val name: String = "",
                val slug: String = ""
            ) {
                /**
                 * Keeps only id, name and slug.
                 */
                fun toModel() =
                    CityPoiModel.Result.Item.Country(id = id, name = name, slug = slug)
            }

            // Image of the item; isCover marks which entry is the cover image, as the key name and
            // field say.
            @Keep
            data class Gallery(
                @SerializedName("is_cover")
                val isCover: Boolean = false,
                @SerializedName("large_url")
                val largeUrl: String = ""
            ) {
                /**
                 * Same mapping as the city gallery, so both lists end up as one model type.
                 */
                fun toModel() = CityPoiModel.Result.Item.Gallery(isCover = isCover, largeUrl = largeUrl)
            }

            // Coordinates are a plain list of doubles with no fixed length checked here; an absent
            // key gives an empty list.
            @Keep
            data class Location(
                val coordinates: List<Double> = listOf(),
                val type: String = ""
            )

            // One opening period per entry, with dayOfWeek kept as the raw string from JSON.
            @Keep
            data class OpenHour(
                @SerializedName("day_of_week")
                val dayOfWeek: String = "",
                val end: End = End(),
                val start: Start = Start()
            ) {
                /**
                 * Closing time as separate hour and minute integers, both 0 when missing.
                 */
                @Keep
                data class End(
                    val hour: Int = 0,
                    val min: Int = 0
                )

                /**
                 * Opening time in the same hour and minute form as End.
                 */
                @Keep
                data class Start(
                    val hour: Int = 0,
                    val min: Int = 0
                )
            }

            // Province of the item, linked to its country through countryId read from country_id.
            @Keep
            data class Province(
                val area: Any = Any(),
                @SerializedName("country_id")
                val countryId: String = "",
                val id: String = "",
                val name: String = "",
                val slug: String = ""
            ) {
                /**
                 * Drops area and copies the four string fields.
                 */
                fun toModel() = CityPoiModel.Result.Item.Province(
                    countryId = countryId, id = id, name = name, slug = slug
                )
            }

            // Average and count stay 0 when the item has no ratings key; Specifics holds a count
            // for each star value.
            @Keep
            data class Ratings(
                val average: Float = 0f,
                val count: Int = 0,
                val specifics: Specifics = Specifics()
            ) {
                // Property names match the JSON keys "1".."5"
                @Keep
                data class Specifics(
                    val `1`: Int = 0,
                    val `2`: Int = 0,
                    val `3`: Int = 0,
                    val `4`: Int = 0,
                    val `5`: Int = 0
                )
            }

            // Search metadata for the item's page, decoded but not converted to the model.
            @Keep
            data class Seo(
                val canonical: String = "",
                @SerializedName("index_status")
                val indexStatus: String = "",
                @SerializedName("meta_description")
                val metaDescription: String = "",
                @SerializedName("meta_title")
                val metaTitle: String = ""
            )

            // A tag as an id and a display name.
            @Keep
            data class Tag(
                val id: String = "",
                val name: String = ""
            )
        }

        // Describes the fields of the listing, such as whether each can be filtered or sorted; it
        // stays in the entity, since Result.toModel does not pass it on.
        @Keep
        data class Metadata(
            val fields: List<Field> = listOf()
        ) {
            /**
             * Nested fields is typed as Any, so its JSON shape is kept as generic Gson values;
             * isFilterable and isSortable have no SerializedName and match camelCase keys
             * directly.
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
