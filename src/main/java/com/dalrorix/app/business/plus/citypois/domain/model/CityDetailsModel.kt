/*
 * Describes a city's details, with its categories, promoted points of interest, country, province
 * and gallery, as immutable data classes. Every property has a default, so each class can be built
 * with no arguments, and a missing value becomes an empty string, empty list, false, zero or a
 * default nested object. The @Keep annotation keeps these classes from being removed or renamed
 * when code shrinking runs.
 */
package com.dalrorix.app.business.plus.citypois.domain.model

import androidx.annotation.Keep

@Keep
data class CityDetailsModel(
    val categories: List<Category> = listOf(),
    val content: String = "",
    val country: Country = Country(),
    val gallery: List<Gallery> = listOf(),
    val id: String = "",
    val shareUrl: String = "",
    val isVisible: Boolean = false,
    val name: String = "",
    val poisTotal: Int = 0,
    val province: Province = Province()
) {
    /**
     * Inside this class the name Category resolves to the nested class below, so the category
     * field defaults to an empty nested Category rather than recursively building this outer type.
     */
    @Keep
    data class Category(
        val category: Category = Category(),
        val phrase: String = "",
        val promotedPois: List<PromotedPoi> = listOf()
    ) {
        @Keep
        data class Category(
            val defaultPhrase: String = "",
            val icon: String = "",
            val id: String = "",
            val name: String = "",
            val parentId: String = "",
            val slug: String = ""
        )

        @Keep
        data class PromotedPoi(
            val content: String = "",
            val gallery: String = "",
            val id: String = "",
            val name: String = "",
            val persuadingTitle: String = "",
            val slug: String = "",
            val cityName:String=""
        ) {
            @Keep
            data class Gallery(
                val isCover: Boolean = false,
                val largeUrl: String = ""
            )
        }
    }

    /**
     * The area field defaults to a bare Any instance, so it holds no typed content unless a caller
     * supplies one.
     */
    @Keep
    data class Country(
        val area: Any = Any(),
        val id: String = "",
        val name: String = "",
        val slug: String = ""
    )

    /**
     * This has the same fields as PromotedPoi.Gallery but is a separate type, so instances of one
     * cannot be assigned to the other.
     */
    @Keep
    data class Gallery(
        val isCover: Boolean = false,
        val largeUrl: String = ""
    )

    @Keep
    data class Province(
        val countryId: String = "",
        val id: String = "",
        val name: String = "",
        val slug: String = ""
    )
}
