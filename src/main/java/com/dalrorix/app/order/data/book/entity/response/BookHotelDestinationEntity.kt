/*
 * Wraps a destination's nullable id in a DestinationModel and uses an empty string when the
 * response leaves it out.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.DestinationModel

@Keep
data class BookHotelDestinationEntity(
    val id: String?
) {
    fun toModel(): DestinationModel = DestinationModel(
        id = this.id ?: ""
    )
}
