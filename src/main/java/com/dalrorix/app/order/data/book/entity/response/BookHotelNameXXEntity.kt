/*
 * Maps an en/fa pair into HotelNameXXModel, and a null in either language is replaced by an empty
 * string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelNameXXModel

@Keep
data class BookHotelNameXXEntity(
    val en: String?,
    val fa: String?,
){
    fun toModel(): HotelNameXXModel {
        return HotelNameXXModel(en ?: "",fa ?: "")
    }
}
