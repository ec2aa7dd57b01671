/*
 * Holds a paged response as a tree of immutable data classes: an error text and success flag wrap
 * a Result with paging counts and a list of Items, and each Item nests category, place and gallery
 * data. Every property has a default, so any level can be built with no arguments, and absent
 * parts stay empty rather than null.
 */
package com.dalrorix.app.business.plus.citypois.domain.model

import androidx.annotation.Keep

@Keep
data class CityPoiModel(
    val error: String = "",
    val result: Result = Result(),
    val success: Boolean = false
) {
    /**
     * With the defaults, the paging counts are all 0 and items is empty.
     */
    @Keep
    data class Result(
        val items: List<Item> = listOf(),
        val pageNumber: Int = 0,
        val pageSize: Int = 0,
        val totalCount: Int = 0,
        val city: String = "",
        val province: String = ""
    ) {
        @Keep
        data class Item(
            val category: Category = Category(),
            val city: City = City(),
            val content: String = "",
            val country: Country = Country(),
            val gallery: List<Gallery> = listOf(),
            val id: String = "",
            val name: String = "",
            val province: Province = Province()
        ) {
            @Keep
            data class Category(
                val defaultPhrase: String = "",
                val icon: String = "",
                val id: String = "",
                val name: String = "",
                val slug: String = ""
            )

            @Keep
            data class City(
                val gallery: List<Gallery> = listOf(),
                val id: String = "",
                val name: String = "",
                val province_id: String = ""
            )

            @Keep
            data class Country(
                val id: String = "",
                val name: String = "",
                val slug: String = ""
            )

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
    }
}
