package orders

import androidx.annotation.Keep
import shared.OrderStatusModel
import tripcommon.ProductProviderType

/** A current order of the list, as OrderEntity maps it. */
@Keep
data class OrdersModel(
    val id: String,
    val status: OrderStatusModel,
    val businessType: ProductProviderType?,
    val totalPrice: String,
    val webCheckInUrl: String?,
    val webCheckInTitle: String?,
)
