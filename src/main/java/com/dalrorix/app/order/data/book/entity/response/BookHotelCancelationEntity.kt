/*
 * Converts a nullable cancellation response into a CancelationModel and fills in a default for
 * each missing field.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.CancelationModel
import com.dalrorix.app.order.domain.model.CancelationPolicyModel

@Keep
data class BookHotelCancelationEntity(
    val nonRefundable: Boolean?,
    val general: BookHotelGeneralEntity?,
    val rooms: List<Any>?
) {
    /**
     * A null nonRefundable reads as false, a null general section becomes an empty policy, and
     * null rooms become an empty list.
     */
    fun toModel(): CancelationModel = CancelationModel(
        nonRefundable = this.nonRefundable ?: false,
        generalModel = this.general?.toModel() ?: CancelationPolicyModel(emptyList(), ""),
        rooms = this.rooms?.map { it } ?: emptyList()
    )
}
