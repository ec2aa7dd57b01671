/*
 * Describes a city-details payload that Gson fills from JSON, made of nested categories, promoted
 * POIs, country, province, gallery and landing cover, and turns it into a CityDetailsModel. The
 * top-level toModel walks the tree, and each nested class's toModel converts itself. The city name
 * passes downward so every promoted POI records which city it belongs to. Every constructor
 * parameter has a default, so Kotlin emits a no-arg constructor that Gson can use, and keys absent
 * from the JSON keep these defaults.
 */
package com.dalrorix.app.business.plus.citypois.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.plus.citypois.domain.model.CityDetailsModel

/**
 * Keep stops the shrinker from removing or renaming these classes, so that the property names Gson
 * matches by reflection survive.
 */
@Keep
data class CityDetailsEntity(
    val area: Any = Any(),
    val categories: List<Category> = emptyList(),
    val content: String = "",
    val country: Country = Country(),
    val gallery: List<Gallery> = emptyList(),
    val id: String = "",
    @SerializedName("share_url")
    val shareUrl: String = "",
    @SerializedName("is_visible")
    val isVisible: Boolean = false,
    val landing: Landing = Landing(),
    val name: String = "",
    @SerializedName("persuading_title")
    val persuadingTitle: String = "",
    @SerializedName("pois_total")
    val poisTotal: Int = 0,
    val province: Province = Province(),
    val slug: String = ""
) {

    @Keep
    data class Category(
        val category: CategoryDetail = CategoryDetail(),
        val phrase: String = "",
        @SerializedName("promoted_pois")
        val promotedPois: List<PromotedPoi>? = emptyList()
    ) {
        /**
         * Holds the category's own data, apart from the phrase and promoted POIs that wrap it in
         * Category.
         */
        @Keep
        data class CategoryDetail(
            @SerializedName("default_phrase")
            val defaultPhrase: String = "",
            val icon: Icon = Icon(),
            val id: String = "",
            val name: String = "",
            @SerializedName("parent_id")
            val parentId: String = "",
            val slug: String = ""
        ) {
            @Keep
            data class Icon(
                @SerializedName("png_url")
                val pngUrl: String = "",
                val svg: String = ""
            )

            /**
             * Arguments are positional, so their order must match the nested Category parameters. Only
             * the PNG icon URL is carried over.
             */
            fun toModel() = CityDetailsModel.Category.Category(
                defaultPhrase,
                icon.pngUrl,
                id,
                name,
                parentId,
                slug
            )

            /**
             * The label reads "Category" rather than the class name, and the icon prints through
             * Icon's generated data-class string.
             */
            override fun toString() =
                "Category(defaultPhrase=$defaultPhrase, icon=$icon, id=$id, name=$name, parentId=$parentId, slug=$slug)"
        }

        @Keep
        data class PromotedPoi(
            val content: String = "",
            val gallery: List<Gallery> = emptyList(),
            val id: String = "",
            val name: String = "",
            @SerializedName("persuading_title")
            val persuadingTitle: String = "",
            val slug: String = ""
        ) {
            /**
             * This nested Gallery shadows the outer one inside PromotedPoi, so findCover's
             * parameter type resolves to it.
             */
            @Keep
            data class Gallery(
                @SerializedName("is_cover")
                val isCover: Boolean = false,
                @SerializedName("large_url")
                val largeUrl: String = ""
            )

            /**
             * The POI's gallery becomes a single image URL chosen by findCover.
             */
            fun toModel(city_name: String) = CityDetailsModel.Category.PromotedPoi(
                content = content,
                gallery = findCover(gallery),
                id = id,
                name = name,
                persuadingTitle = persuadingTitle,
                slug = slug,
                cityName = city_name
            )

            // Prefers the cover image, else the first one; empty when there are no images.
            private fun findCover(gallery: List<Gallery>): String {
                if (gallery.isEmpty().not()) {
                    // For example, [{isCover=false, a}, {isCover=true, b}] yields b, while
                    // [{false, a}, {false, c}] has no cover and falls back to a.
                    return gallery.find { Gallery -> Gallery.isCover }?.largeUrl
                        ?: gallery[0].largeUrl
                }

                return ""
            }

        }

        /**
         * The JSON may carry an explicit null for promoted_pois, and that null maps to an empty
         * list.
         */
        fun toModel(city_name: String) = CityDetailsModel.Category(
            category = category.toModel(),
            phrase = phrase,
            promotedPois = promotedPois?.map {
                it.toModel(city_name)
            } ?: emptyList()
        )
    }

    @Keep
    data class Country(
        val area: Any = Any(),
        val id: String = "",
        val name: String = "",
        val slug: String = ""
    ) {

        /**
         * The country's area is not carried into the model.
         */
        fun toModel() = CityDetailsModel.Country(
            id = id,
            name = name,
            slug = slug
        )
    }

    @Keep
    data class Gallery(
        @SerializedName("is_cover")
        val isCover: Boolean = false,
        @SerializedName("large_url")
        val largeUrl: String = ""
    ) {
        /**
         * Arguments are positional, in the order isCover, then largeUrl.
         */
        fun toModel() = CityDetailsModel.Gallery(isCover, largeUrl)
    }

    /**
     * Landing has no toModel and is not read by the top-level conversion.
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
         * The province's area is not carried into the model.
         */
        fun toModel() = CityDetailsModel.Province(
            countryId = countryId,
            id = id,
            name = name,
            slug = slug
        )
    }

    /**
     * Only the listed fields are copied, so area, landing, persuadingTitle and slug stay in the
     * entity.
     */
    fun toModel() = CityDetailsModel(
        categories = categories.map {
            // The map lambda has no receiver, so this.name is this entity's city name, which then
            // reaches every promoted POI.
            it.toModel(this.name)
        },
        content = content,
        country = country.toModel(),
        gallery = gallery.map {
            it.toModel()
        },
        id = id,
        shareUrl = shareUrl,
        isVisible = isVisible,
        name = name,
        poisTotal = poisTotal,
        province = province.toModel(),
    )


}
