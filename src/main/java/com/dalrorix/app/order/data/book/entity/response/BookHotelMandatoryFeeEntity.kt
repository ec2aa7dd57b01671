/*
 * Maps an en/fa text pair into HotelImageModel, and each missing value becomes an empty string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelImageModel

@Keep
data class BookHotelMandatoryFeeEntity(
    val en: String?,
    val fa: String?,
) {
    fun toModel(): HotelImageModel {
        return HotelImageModel(en ?: "", fa ?: "")
    }
}
