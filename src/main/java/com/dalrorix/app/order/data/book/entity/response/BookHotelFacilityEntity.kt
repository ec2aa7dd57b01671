/*
 * Converts a facility entry from the response into a HotelFacilityModel with no nulls. Missing
 * numbers become 0, and the nested name and group convert through their own toModel or fall back
 * to blank models.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelFacilityModel
import com.dalrorix.app.order.domain.model.HotelNameXModel
import com.dalrorix.app.order.domain.model.HotelGroupModel
import com.dalrorix.app.order.domain.model.HotelNameXXModel

@Keep
data class BookHotelFacilityEntity(
    val id: Int?,
    val groupId: Int?,
    val priority: Int?,
    val name: BookHotelNameXEntity?,
    val group: BookHotelGroupEntity?
) {
    /**
     * For example, an entry with only id = 5 gives id 5, groupId 0, priority 0, a blank name and a
     * blank group.
     */
    fun toModel() = HotelFacilityModel(
        id = id ?: 0,
        groupId = groupId ?: 0,
        priority = priority ?: 0,
        name = name?.toModel() ?: HotelNameXModel("", ""),
        group = group?.toModel() ?: HotelGroupModel(HotelNameXXModel("", "")),
    )
}
