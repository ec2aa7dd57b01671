/*
 * Holds an en/fa text pair from a booking response.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.RoomTypeModel

@Keep
data class BookHotelStateEntity(
    val en: String?,
    val fa: String?
) {
    /**
     * Nulls become empty strings in RoomTypeModel.
     */
    fun toModel() = RoomTypeModel(
        en ?: "",
        fa ?: ""
    )
}
