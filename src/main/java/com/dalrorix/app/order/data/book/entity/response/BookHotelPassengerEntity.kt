/*
 * Holds one passenger's title, names, age, national ID and cellphone from a booking response, and
 * converts them into HotelPassengerModel.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelPassengerModel

@Keep
data class BookHotelPassengerEntity(
    val title: String?,
    val firstName: String?,
    val lastName: String?,
    val age: Int?,
    val nationalId: String?,
    val cellphone: String?
) {
    fun toModel(): HotelPassengerModel {
        // Null strings become empty strings and a null age becomes 0, so after mapping a missing
        // age looks the same as an age of zero.
        return HotelPassengerModel(
            title = title ?: "",
            firstName = firstName ?: "",
            lastName = lastName ?: "",
            age = age ?: 0,
            nationalId = nationalId ?: "",
            cellphone = cellphone ?: "")
    }
}
