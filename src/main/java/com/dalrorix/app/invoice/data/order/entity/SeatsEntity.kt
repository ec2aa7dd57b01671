/*
 * Nullable seat data that converts into a non-null SeatModel.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.SeatModel

@Keep
data class SeatsEntity(
    val seatNumber: Int?,
    val gender: Int?,
    val nationalCode: String?
) {

    /**
     * Null numbers become 0, and a null national code becomes empty.
     */
    fun toModel(): SeatModel = SeatModel(
        seatNumber ?: 0,
        gender ?: 0,
        nationalCode.orEmpty()
    )

}
