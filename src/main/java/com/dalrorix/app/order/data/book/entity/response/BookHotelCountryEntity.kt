/*
 * Maps a country's nullable code and en and fa names onto a HotelAddressModel. Each null field
 * becomes an empty string, so the model holds no nulls.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelAddressModel

@Keep
data class BookHotelCountryEntity(
    val code: String?,
    val en: String?,
    val fa: String?
) {
    fun toModel(): HotelAddressModel = HotelAddressModel(
        code = this.code ?: "",
        en = this.en ?: "",
        fa = this.fa ?: ""
    )
}
