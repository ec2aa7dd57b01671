/*
 * Carries one train order item with every field nullable and maps it to the domain
 * OrderTrainItemModel, which takes non-null values. toModel fills each gap: missing strings become
 * empty, a missing proposal list becomes empty, a missing item number becomes 0, and wagons go
 * through their own toModel or, when absent, become a model with empty departing and returning
 * lists.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainItemModel
import com.dalrorix.app.invoice.domain.model.order.OrderTrainWagonsModel

@Keep
data class OrderTrainItemEntity(
    val proposalIds: List<String>?,
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val wagons: OrderTrainWagonsEntity?,
    val departureDateTime: String?,
    val itemNumber: Int?,
    val providerIds: String?,
    val oldDepartureDateTime: String?,
    val oldOrigin: String?,
    val oldOriginName: String?,
    val oldDestination: String?,
    val oldDestinationName: String?
) {
    /**
     * Defaults hide absence: an item whose itemNumber is null maps to 0, so a real 0 and a missing
     * number look the same to callers.
     */
    fun toModel(): OrderTrainItemModel =
        OrderTrainItemModel(
            proposalIds = proposalIds ?: listOf(),
            origin = origin.orEmpty(),
            originName = originName.orEmpty(),
            destination = destination.orEmpty(),
            destinationName = destinationName.orEmpty(),
            wagons = wagons?.toModel() ?: OrderTrainWagonsModel(
                departing = emptyList(),
                returning = emptyList()
            ),
            departureDateTime = departureDateTime.orEmpty(),
            itemNumber = itemNumber ?: 0,
            providerIds = providerIds.orEmpty(),
            oldDepartureDateTime = oldDepartureDateTime.orEmpty(),
            oldOrigin = oldOrigin.orEmpty(),
            oldOriginName = oldOriginName.orEmpty(),
            oldDestination = oldDestination.orEmpty(),
            oldDestinationName = oldDestinationName.orEmpty()
        )
}
