/*
 * Maps a parsed hotel booking request to its domain model, replacing each null with an empty
 * string, zero or an empty list.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.BookHotelRequestModel
import com.dalrorix.app.order.domain.model.DestinationModel

@Keep
data class BookHotelRequestEntity(
    val destination: BookHotelDestinationEntity?,
    val checkIn: String?,
    val checkOut: String?,
    val rooms: List<BookHotelRoomEntity>?,
    val stayNo: Int?
) {
    fun toModel(): BookHotelRequestModel {
        // Rooms are mapped in order through BookHotelRoomEntity.toModel. A null rooms list and an
        // empty one both give an empty list, and a null stayNo gives 0.
        return BookHotelRequestModel(
            destination = DestinationModel(""),
            checkIn = checkIn.orEmpty(),
            checkOut = checkOut.orEmpty(),
            rooms = rooms?.map { it.toModel() } ?: emptyList(),
            stayNo = stayNo ?: 0,
        )
    }
}
