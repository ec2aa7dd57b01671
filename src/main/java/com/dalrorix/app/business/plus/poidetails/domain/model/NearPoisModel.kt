/*
 * Immutable nested data classes hold one paged response: an error text and a success flag wrap a
 * Result page, and each item in it has a category with its parent, a distance, an image, a
 * location and ratings. The code has no behavior of its own beyond the equals, hashCode, copy and
 * componentN that Kotlin data classes generate.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import androidx.annotation.Keep

@Keep
data class NearPoisModel(
    val error: String,
    val result: Result,
    val success: Boolean
) {
    /**
     * The items list may contain null entries, so readers must null-check each element; the paging
     * numbers are stored as given, with no checks.
     */
    @Keep
    data class Result(
        val items: List<Item?>,
        val pageNumber: Int,
        val pageSize: Int,
        val totalCount: Int
    ) {
        @Keep
        data class Item(
            val category: Category,
            val distance: Double,
            val image: String,
            val id: String,
            val location: Location,
            val name: String,
            val ratings: Ratings
        ) {
            @Keep
            data class Category(
                val default_phrase: String,
                val icon: String,
                val id: String,
                val name: String,
                val parent: Parent,
                val slug: String
            ) {
                @Keep
                data class Parent(
                    val default_phrase: String,
                    val icon: String,
                    val id: String,
                    val name: String,
                    val parent_id: String,
                    val slug: String
                )
            }

            @Keep
            data class Location(
                val coordinates: List<Double>,
                val type: String
            )

            @Keep
            data class Ratings(
                val average: Float,
                val count: Int,
                val specifics: Specifics
            ) {
                /**
                 * Kotlin identifiers cannot start with a digit, so these properties are written in
                 * backticks and must be read the same way, for example specifics.`3`.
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
        }
    }
}
