/*
 * Maps one parsed hotel room reply to its domain model, turning a missing _id into an empty
 * string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.BookHotelRoomModel

@Keep
data class BookHotelRoomEntity(
    val _id: String?
) {
    fun toModel(): BookHotelRoomModel {
        return BookHotelRoomModel(
            _id = _id ?: ""
        )
    }
}
