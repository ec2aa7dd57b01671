/*
 * Hotel booking request built from session, hotel and option ids, contact phone and email, and a
 * room list; only lateCheckIn has a default, null.
 */
package com.dalrorix.app.order.data.book.entity.request

import androidx.annotation.Keep

@Keep
data class BookHotelRequestEntity(
    val sessionId: String?,
    val hotelId: String?,
    val optionId: String?,
    val phoneNumber: String?,
    val rooms: List<BookHotelRoomEntity>?,
    val phone: String?,
    val email: String?,
    val lateCheckIn: String? = null
)
