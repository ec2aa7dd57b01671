/*
 * Holds one page of bracket results: items, each with its points of interest (pois), plus the page
 * number, page size and total count. Every nested class is an immutable data holder marked @Keep
 * so code shrinking keeps it. Only Poi has behavior: it picks a cover image from its gallery.
 */
package com.dalrorix.app.business.plus.homepagebrackets.domain.model

import androidx.annotation.Keep

@Keep
data class BracketsResultModel(
    val items: List<Item>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int

){
    @Keep
    data class Item(
        val description: String,
        val id: String,
        val pois: List<Poi>,
        val title: String,
        val type: ItemType
    ){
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
        ){

            /**
             * Passes the poi's own gallery to findCover, so the result is null only when that
             * gallery is empty.
             */
            fun getCover(): Gallery?{
                return findCover(gallery)
            }

            // Picks the image flagged as cover, falling back to the first one.
            private fun findCover(gallery: List<Gallery>?): Gallery? {
                // Returning early on an empty list keeps gallery[0] below from throwing.
                if (gallery.isNullOrEmpty()) return null
                // The first flagged image wins, so [A(false), B(true), C(true)] yields B, while
                // [A(false), B(false)] falls back to A.
                return gallery.find { it.is_cover } ?: gallery[0]
            }

            @Keep
            data class Category(
                val default_phrase: String,
                val icon: String,
                val id: String,
                val name: String,
                val parent: Parent,
                val slug: String
            ){
                /**
                 * Parent refers to its own parent only by parent_id, not by a nested Parent
                 * object.
                 */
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
            data class City(
                val content: String,
                val id: String,
                val name: String,
                val persuading_title: String,
                val slug: String
            )

            @Keep
            data class Gallery(
                val is_cover: Boolean,
                val large_url: String
            )

            @Keep
            data class Ratings(
                val average: Float,
                val count: Int
            )
        }
    }
}
