/*
 * Holds one page of cities with nested category, location, gallery and landing details, and turns
 * that page into a CityResultModel for the domain layer. Result.toModel calls Item.toModel for
 * every entry. The top-level error and success flags and the page metadata are not copied into the
 * model. Every property has a default, so each class can be built with no arguments, and an absent
 * value becomes an empty string or list, false, zero or a bare Any object.
 */
package com.dalrorix.app.business.plus.search.data.entity.city

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.search.domain.model.city.CityResultModel

@Keep
data class CityListResponseEntity(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    @Keep
    data class Result(
        val items: List<Item> = listOf(),
        val metadata: Metadata = Metadata(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0
    ) {
        /**
         * Arguments are passed by position, so their order must match CityResultModel's
         * constructor. An empty items list still keeps the page numbers: page 2 of size 20 with
         * totalCount 0 maps to an empty list with 2, 20 and 0.
         */
        fun toModel(): CityResultModel {

            return CityResultModel(
                items.map { it.toModel() },
                pageNumber,
                pageSize,
                totalCount
            )
        }

        @Keep
        data class Item(
            val area: Any = Any(),
            val categories: List<Category> = listOf(),
            val content: String = "",
            val country: Country = Country(),
            val gallery: List<Gallery> = listOf(),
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
             * Only id and name reach the domain item; content, gallery, location and the other
             * fields are dropped. Empty default strings pass through unchanged.
             */
            fun toModel(): CityResultModel.Item {
                return CityResultModel.Item(
                    id,
                    name
                )
            }

            @Keep
            data class Category(
                val category: CategoryInfo = CategoryInfo(),
                val phrase: String = ""
            ) {
                @Keep
                data class CategoryInfo(
                    val default_phrase: String = "",
                    val icon: Icon = Icon(),
                    val id: String = "",
                    val name: String = "",
                    val parent_id: String = "",
                    val slug: String = ""
                ) {
                    // Printed under the "Category" label, like the enclosing entry.
                    override fun toString(): String =
                        "Category(default_phrase=$default_phrase, icon=$icon, id=$id, name=$name, parent_id=$parent_id, slug=$slug)"

                    @Keep
                    data class Icon(
                        val png_url: String = "",
                        val svg: String = ""
                    )
                }
            }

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
         * Metadata is never read by Result.toModel, so changing it does not affect
         * CityResultModel.
         */
        @Keep
        data class Metadata(
            val fields: List<Field> = listOf()
        ) {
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
