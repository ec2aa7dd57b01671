/*
 * Converts a nullable room response into a non-null RoomModel.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.RoomModel

@Keep
data class BookHotelRoomXEntity(
    val passengers: List<BookHotelPassengerEntity>?,
    val roomName: String?,
    val extraCharge: List<Any>?
) {
    /**
     * Null lists become empty and a null name becomes an empty string.
     */
    fun toModel() = RoomModel(
        passengers?.map { it.toModel() } ?: emptyList(),
        roomName ?: "",
        extraCharge?.map { it } ?: emptyList()
    )
}
