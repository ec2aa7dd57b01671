/*
 * Name, title, national id and cellphone of one room guest, the element type of both the adult and
 * child lists in BookHotelRoomEntity.
 */
package com.dalrorix.app.order.data.book.entity.request

import androidx.annotation.Keep

@Keep
data class BookHotelRoomPassengerEntity(
    val nationalId: String?,
    val cellphone: String?,
    val title: String?,
    val firstName: String?,
    val lastName: String?
)
