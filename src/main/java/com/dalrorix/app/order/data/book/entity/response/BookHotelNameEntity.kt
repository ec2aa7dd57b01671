/*
 * Maps an en/fa name pair into HotelCoordinatesModel, and a null in either language is passed on
 * as an empty string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelCoordinatesModel

@Keep
data class BookHotelNameEntity(
    val en: String?,
    val fa: String?,
) {
    fun toModel(): HotelCoordinatesModel {
        return HotelCoordinatesModel(en ?: "", fa ?: "")
    }
}
