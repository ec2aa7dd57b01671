/*
 * Turns cancellation data into a CancelationPolicyModel, replacing a missing policy list with an
 * empty list and a missing deadline with "".
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.CancelationPolicyModel

@Keep
data class BookHotelGeneralEntity(
    val policies: List<String>?,
    val deadline: String?
) {
    fun toModel() = CancelationPolicyModel(
        policies = policies?.map { it } ?: emptyList(),
        deadline = deadline ?: "",
    )
}
