/*
 * Maps a nullable image URL into HotelImageUrlModel, and a null URL becomes an empty string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelImageUrlModel

@Keep
data class BookHotelImageEntity(
    val url :String?
){
    fun toModel(): HotelImageUrlModel {
        return HotelImageUrlModel(url ?: "")
    }
}
