package com.dalrorix.mytrips.shared.domain.model.detail.order

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType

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
