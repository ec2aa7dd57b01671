/*
 * Guests of one booked room, split into adult and child lists, either of which may be null.
 */
package com.dalrorix.app.order.data.book.entity.request

import androidx.annotation.Keep

@Keep
data class BookHotelRoomEntity(
    val adults: List<BookHotelRoomPassengerEntity>?,
    val children: List<BookHotelRoomPassengerEntity>?
)
