/*
 * Holds a similar-places response: a success flag, an error text and a result wrapping a list of
 * items, each nested with the city and province it belongs to.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import androidx.annotation.Keep

@Keep
data class SimilarPoisModel(
    val error: String,
    val result: Result,
    val success: Boolean
) {
    @Keep
    data class Result(
        val items: List<Item>
    ) {
        @Keep
        data class Item(
            val city: City,
            val content: String,
            val image_url: String,
            val id: String,
            val name: String,
            val province: Province
        ) {
            @Keep
            data class City(
                val content: String,
                val id: String,
                val name: String,
                val province_id: String
            )

            @Keep
            data class Province(
                val country_id: String,
                val id: String,
                val name: String,
                val slug: String
            )
        }
    }
}
