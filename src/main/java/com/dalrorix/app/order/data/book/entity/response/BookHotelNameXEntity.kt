/*
 * Maps an en/fa pair into HotelNameXModel, and a null in either language is replaced by an empty
 * string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelNameXModel

@Keep
data class BookHotelNameXEntity(
    val en: String?,
    val fa: String?,
){
    fun toModel(): HotelNameXModel {
        return HotelNameXModel(en ?: "",fa ?: "")
    }
}
