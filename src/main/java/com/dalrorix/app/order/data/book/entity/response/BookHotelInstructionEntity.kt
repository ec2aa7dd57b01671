/*
 * Maps an en/fa text pair from a booking response into CancellationModel, and a null in either
 * language is passed on as an empty string.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.CancellationModel

@Keep
data class BookHotelInstructionEntity(
    val en: String?,
    val fa: String?,
) {
    fun toModel(): CancellationModel {
        return CancellationModel(en ?: "", fa ?: "")
    }
}
