/*
 * Turns a city's nullable en and fa names into a ContactModel, putting an empty string in place of
 * either missing value.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.ContactModel

@Keep
data class BookHotelCityEntity(
    val en: String?,
    val fa: String?
) {
    fun toModel(): ContactModel = ContactModel(
        en = this.en ?: "",
        fa = this.fa ?: ""
    )
}
