/*
 * Defines the response of a search request and turns it into the domain's flat search results. The
 * outer envelope holds an error text, a success flag and a `Result`. The `Result` holds paging
 * counts, metadata and `Items`, which splits into cities and points of interest. Conversion starts
 * at `Result.toModel()` or `Result.toModelJustPois()`, which pass paging values through and ask
 * `Items` to flatten its entries into `SearchResultItemModel` rows. Every property has a default,
 * so any class here can be built with no arguments, giving empty strings, empty lists, zero
 * numbers and empty nested objects.
 */
package com.dalrorix.app.business.plus.search.data.entity.search

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultModel
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultType

@Keep
data class SearchResultEntity(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    /**
     * Holds one page of results. `metadata` is not passed into either `SearchResultModel` built
     * below.
     */
    @Keep
    data class Result(
        val items: Items = Items(),
        val metadata: Metadata = Metadata(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0
    ) {
        /**
         * Lists pois first and then cities, as built by `Items.toModel()`. `pageNumber`,
         * `pageSize` and `totalCount` are copied unchanged and are not recomputed from the list.
         */
        fun toModel(): SearchResultModel {
            return SearchResultModel(
                items = items.toModel(),
                pageNumber = pageNumber,
                pageSize = pageSize,
                totalCount = totalCount
            )
        }

        /**
         * Same as `toModel()` but keeps only poi rows. `totalCount` still comes from the response,
         * so it can exceed the number of rows. For example, 2 pois and 1 city with a `totalCount`
         * of 3 give 2 rows and a count of 3.
         */
        fun toModelJustPois(): SearchResultModel {
            return SearchResultModel(
                items = items.getPoiModels(),
                pageNumber = pageNumber,
                pageSize = pageSize,
                totalCount = totalCount
            )
        }

        /**
         * Both lists default to empty. An empty `Items` yields empty lists from both mapping
         * methods.
         */
        @Keep
        data class Items(
            val cities: List<City> = emptyList(),
            val pois: List<Poi> = emptyList()
        ) {
            /**
             * Category entries reuse city.id, so the id alone does not tell them apart from the
             * city entry. Callers must also check type and categoryId.
             */
            fun cityEntitytoItemModel(city: City): Collection<SearchResultItemModel> {
                // Each city yields one `CITY` row followed by one `CITY_CATEGORY` row per
                // category, so a city with 3 categories gives 4 rows.
                val list = mutableListOf<SearchResultItemModel>()
                list.add(
                    SearchResultItemModel(
                        title = city.name,
                        subtitle = null,
                        categoryId = null,
                        categoryName = null,
                        Id = city.id,
                        categoryImage = null,
                        type = SearchResultType.CITY
                    )
                )

                // The title joins category name and city name with a space. A category "Cafe" in
                // city "Lyon" gives "Cafe Lyon", and an empty category name gives " Lyon". The
                // icon, id and name are read from the inner `Category` held by each wrapper entry.
                city.categories.forEach {
                    list.add(
                        SearchResultItemModel(
                            title = "${it.category.name} ${city.name}",
                            subtitle = null,
                            Id = city.id,
                            type = SearchResultType.CITY_CATEGORY,
                            categoryImage = it.category.icon.png_url,
                            categoryId = it.category.id,
                            categoryName = it.category.name
                        )
                    )
                }

                return list
            }

            /**
             * Returns a one-element collection, so callers merge it with `addAll` in the same way
             * they merge the multi-row city result.
             */
            private fun poiEntityToItemModel(poi: Poi): Collection<SearchResultItemModel> {
                val list = mutableListOf<SearchResultItemModel>()
                // subtitle is filled with the poi's city name. The category
                // fields stay null, so only city-category entries carry them.
                list.add(
                    SearchResultItemModel(
                        title = poi.name,
                        subtitle = poi.city.name,
                        categoryId = null,
                        categoryName = null,
                        Id = poi.id,
                        categoryImage = null,
                        type = SearchResultType.POI
                    )
                )
                return list
            }

            /**
             * Builds a new list on each call and ignores `cities` entirely. It is used by
             * `Result.toModelJustPois()`.
             */
            fun getPoiModels(): List<SearchResultItemModel> {
                val list = mutableListOf<SearchResultItemModel>()

                pois.forEach {
                    list.addAll(poiEntityToItemModel(it))
                }

                return list
            }

            /**
             * Order is all pois in their given order, then each city followed by its category
             * rows. For example, pois [A, B] and one city C with categories [x, y] give A, B, C,
             * xC, yC.
             */
            fun toModel(): List<SearchResultItemModel> {
                val list = mutableListOf<SearchResultItemModel>()

                pois.forEach {
                    list.addAll(poiEntityToItemModel(it))
                }
                cities.forEach {
                    list.addAll(cityEntitytoItemModel(it))
                }

                return list
            }

            /**
             * Only `id`, `name` and `categories` are read by the mapping. `area` is typed `Any`,
             * so its contents are not interpreted here.
             */
            @Keep
            data class City(
                val area: Any = Any(),
                val categories: List<Category> = emptyList(),
                val content: String = "",
                val country: Country = Country(),
                val gallery: List<Gallery> = emptyList(),
                val id: String = "",
                val is_visible: Boolean = false,
                val landing: Landing = Landing(),
                val name: String = "",
                val persuading_title: String = "",
                val pois_total: Int = 0,
                val province: Province = Province(),
                val slug: String = ""
            ) {
                /**
                 * Wraps a category together with a `phrase`. The nested class of the same name
                 * holds the category's own fields.
                 */
                @Keep
                data class Category(
                    val category: Category = Category(),
                    val phrase: String = ""
                ) {
                    /**
                     * The mapper reads `id`, `name` and `icon.png_url` from this class.
                     * `parent_id` is kept as a plain string rather than a nested object, unlike
                     * the parent in `Poi.Category`.
                     */
                    @Keep
                    data class Category(
                        val default_phrase: String = "",
                        val icon: Icon = Icon(),
                        val id: String = "",
                        val name: String = "",
                        val parent_id: String = "",
                        val slug: String = ""
                    ) {
                        @Keep
                        data class Icon(
                            val png_url: String = "",
                            val svg: String = ""
                        )
                    }
                }

                /**
                 * The country attached to a city. Like the other `area` fields, it is typed `Any`.
                 */
                @Keep
                data class Country(
                    val area: Any = Any(),
                    val id: String = "",
                    val name: String = "",
                    val slug: String = ""
                )

                @Keep
                data class Gallery(
                    val is_cover: Boolean = false,
                    val large_url: String = ""
                )

                /**
                 * Holds the cover images of a city's landing data, with one string for desktop and
                 * one for mobile.
                 */
                @Keep
                data class Landing(
                    val cover: Cover = Cover()
                ) {
                    @Keep
                    data class Cover(
                        val desktop: String = "",
                        val mobile: String = ""
                    )
                }

                /**
                 * Links to its country only through `country_id`, not through a nested object.
                 */
                @Keep
                data class Province(
                    val area: Any = Any(),
                    val country_id: String = "",
                    val id: String = "",
                    val name: String = "",
                    val slug: String = ""
                )
            }

            /**
             * Only `id`, `name` and `city.name` feed the `POI` row. The other fields are carried
             * on the entity but not mapped into the domain model.
             */
            @Keep
            data class Poi(
                val attribute_ids: List<AttributeId> = emptyList(),
                val bracket_ids: List<Any> = emptyList(),
                val category: Category = Category(),
                val category_detail: CategoryDetail = CategoryDetail(),
                val city: City = City(),
                val contact_detail: ContactDetail = ContactDetail(),
                val content: String = "",
                val country: Country = Country(),
                val gallery: List<Gallery> = emptyList(),
                val home_page_list: String = "",
                val id: String = "",
                val is_in_city_page_category: Boolean = false,
                val is_in_review_create_page: Boolean = false,
                val is_visible: Boolean = false,
                val location: Location = Location(),
                val name: String = "",
                val open_hours: List<OpenHour> = emptyList(),
                val persuading_title: String = "",
                val province: Province = Province(),
                val ratings: Ratings = Ratings(),
                val seo: Seo = Seo(),
                val slug: String = "",
                val tags: List<Tag> = emptyList()
            ) {
                @Keep
                data class AttributeId(
                    val attribute_id: String = "",
                    val description: String = ""
                )

                /**
                 * Differs from `City.Category.Category` by nesting a full `Parent` object. Its
                 * `Icon` is a separate class from the parent's `Icon`, even though both have the
                 * same fields.
                 */
                @Keep
                data class Category(
                    val default_phrase: String = "",
                    val icon: Icon = Icon(),
                    val id: String = "",
                    val name: String = "",
                    val parent: Parent = Parent(),
                    val slug: String = ""
                ) {
                    @Keep
                    data class Icon(
                        val png_url: String = "",
                        val svg: String = ""
                    )

                    @Keep
                    data class Parent(
                        val default_phrase: String = "",
                        val icon: Icon = Icon(),
                        val id: String = "",
                        val name: String = "",
                        val parent_id: String = "",
                        val slug: String = ""
                    ) {
                        @Keep
                        data class Icon(
                            val png_url: String = "",
                            val svg: String = ""
                        )
                    }
                }

                @Keep
                data class CategoryDetail(
                    val menu: List<Any> = emptyList()
                )

                /**
                 * A reduced city shape for pois, with no categories, country or province objects.
                 * Only `province_id` links it to a province. Its `name` becomes the poi row's
                 * subtitle.
                 */
                @Keep
                data class City(
                    val area: Any = Any(),
                    val content: String = "",
                    val gallery: List<Gallery> = emptyList(),
                    val id: String = "",
                    val name: String = "",
                    val persuading_title: String = "",
                    val province_id: String = "",
                    val slug: String = ""
                ) {
                    @Keep
                    data class Gallery(
                        val is_cover: Boolean = false,
                        val large_url: String = ""
                    )
                }

                @Keep
                data class ContactDetail(
                    val address: String = "",
                    val email: String = "",
                    val phone: String = "",
                    val web_page: String = ""
                )

                @Keep
                data class Country(
                    val area: Any = Any(),
                    val id: String = "",
                    val name: String = "",
                    val slug: String = ""
                )

                /**
                 * The poi's own gallery. It has the same fields as `City.Gallery` but is a
                 * distinct type.
                 */
                @Keep
                data class Gallery(
                    val is_cover: Boolean = false,
                    val large_url: String = ""
                )

                /**
                 * `coordinates` is a bare list of doubles. Nothing here checks its length or
                 * order, and an empty list is the default.
                 */
                @Keep
                data class Location(
                    val coordinates: List<Double> = emptyList(),
                    val type: String = ""
                )

                /**
                 * Each entry pairs a day string with start and end times. Hours and minutes
                 * default to 0 when absent.
                 */
                @Keep
                data class OpenHour(
                    val day_of_week: String = "",
                    val end: End = End(),
                    val start: Start = Start()
                ) {
                    @Keep
                    data class End(
                        val hour: Int = 0,
                        val min: Int = 0
                    )

                    @Keep
                    data class Start(
                        val hour: Int = 0,
                        val min: Int = 0
                    )
                }

                @Keep
                data class Province(
                    val area: Any = Any(),
                    val country_id: String = "",
                    val id: String = "",
                    val name: String = "",
                    val slug: String = ""
                )

                /**
                 * `average` defaults to 0.0 and `count` defaults to 0, so an unrated poi and a poi
                 * with missing ratings look the same.
                 */
                @Keep
                data class Ratings(
                    val average: Float = 0.0f,
                    val count: Int = 0,
                    val specifics: Specifics = Specifics()
                ) {
                    /**
                     * Property names are the digits 1 to 5, escaped with backticks because a
                     * Kotlin identifier cannot otherwise start with a digit. Each value defaults
                     * to 0.
                     */
                    @Keep
                    data class Specifics(
                        val `1`: Int = 0,
                        val `2`: Int = 0,
                        val `3`: Int = 0,
                        val `4`: Int = 0,
                        val `5`: Int = 0
                    )
                }

                /**
                 * The poi's SEO data: canonical, index status, meta description and meta title,
                 * each kept as a string and defaulting to empty.
                 */
                @Keep
                data class Seo(
                    val canonical: String = "",
                    val index_status: String = "",
                    val meta_description: String = "",
                    val meta_title: String = ""
                )

                @Keep
                data class Tag(
                    val id: String = "",
                    val name: String = ""
                )
            }
        }

        /**
         * Describes the result fields as a list of `Field`. This is not used by either conversion
         * to `SearchResultModel`.
         */
        @Keep
        data class Metadata(
            val fields: List<Field> = emptyList()
        ) {
            /**
             * Each field can list child fields, which carry the same flags, name, title and type.
             */
            @Keep
            data class Field(
                val fields: List<Field> = emptyList(),
                val isFilterable: Boolean = false,
                val isSortable: Boolean = false,
                val name: String = "",
                val title: String = "",
                val type: String = ""
            ) {
                /**
                 * The nesting stops at this second level. Here `fields` is typed `Any`, so deeper
                 * levels are kept untyped instead of parsed as `Field`.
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
}
