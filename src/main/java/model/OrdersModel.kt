package model

import androidx.annotation.Keep
import shared.OrderStatusModel
import tripcommon.ProductProviderType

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
