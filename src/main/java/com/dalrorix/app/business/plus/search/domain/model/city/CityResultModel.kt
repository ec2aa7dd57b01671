/*
 * Holds one page of cities as id and name pairs; every field has a default, so an empty result
 * needs no arguments.
 */
package com.dalrorix.app.business.plus.search.domain.model.city

import androidx.annotation.Keep

@Keep
data class CityResultModel(

    val items: List<Item> = emptyList(),

    val pageNumber: Int = 0,

    val pageSize: Int = 0,

    val totalCount: Int = 0
) {

    @Keep
    data class Item(
        val id: String = "",
        val name: String = "",
    )

}
