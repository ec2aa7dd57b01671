package com.dalrorix.mytrips.list.domain.model

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType

/** A past order of the list, as PastOrderItemEntity maps it. */
@Keep
data class OrdersModel(
    val orderId: String?,
    val orderStatus: OrderStatusModel,
    val productProviderType: ProductProviderType?,
    val totalPrice: String,
    val exchangeRate: String,
    val productBody: Any?,
)
