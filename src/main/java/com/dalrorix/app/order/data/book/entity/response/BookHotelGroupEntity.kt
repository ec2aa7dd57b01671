/*
 * Maps a group entry to HotelGroupModel, substituting a name model of two empty strings when the
 * name is absent.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelGroupModel
import com.dalrorix.app.order.domain.model.HotelNameXXModel

@Keep
data class BookHotelGroupEntity(
    val name: BookHotelNameXXEntity?
) {
    fun toModel() = HotelGroupModel(
        name = name?.toModel() ?: HotelNameXXModel("", ""),
    )
}
