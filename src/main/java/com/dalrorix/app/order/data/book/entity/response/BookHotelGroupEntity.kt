package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import hotelmodel.HotelGroupModel
import hotelmodel.HotelGroupNameModel

@Keep
data class BookHotelGroupEntity(
    val name: BookHotelNameXXEntity?
) {
    /**
     * A missing name falls back to a group name with both strings empty.
     */
    fun toModel() = HotelGroupModel(
        name = name?.toModel() ?: HotelGroupNameModel("", ""),
    )
}
