/*
 * Converts a type string and a coordinate list into HotelPriceModel.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelPriceModel

@Keep
data class BookHotelLocationEntity(
    val type: String?,
    val coordinates: List<Double>?,
) {
    fun toModel(): HotelPriceModel {
        // A null type becomes an empty string and a null list becomes an empty list; a present
        // list is mapped element by element into a new list.
        return HotelPriceModel(type ?: "", coordinates?.map { it.toDouble() }
            ?: emptyList())
    }
}
