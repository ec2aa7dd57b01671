/*
 * Holds the departing and returning wagon lists and maps both to the domain model.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainWagonsModel

@Keep
data class OrderTrainWagonsEntity(
    val departing: List<OrderTrainWagonEntity>?,
    val returning: List<OrderTrainWagonEntity>?,
) {
    /**
     * A null list becomes empty; otherwise each element is converted in order.
     */
    fun toModel() = OrderTrainWagonsModel(
        departing = departing?.map { it.toModel() } ?: emptyList(),
        returning = returning?.map { it.toModel() } ?: emptyList(),
    )
}
