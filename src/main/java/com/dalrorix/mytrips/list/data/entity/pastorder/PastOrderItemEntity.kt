package com.dalrorix.mytrips.list.data.entity.pastorder

import com.dalrorix.mytrips.shared.domain.model.OrderStatus
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType
import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.mytrips.list.domain.model.OrdersModel

@Keep
data class PastOrderItemEntity(
    @JsonName("creationTime") val creationTime: String?,
    @JsonName("exchangeRate") val exchangeRate: Double?,
    @JsonName("hasInsurance") val hasInsurance: Boolean?,
    @JsonName("orderId") val orderId: String?,
    @JsonName("orderStatus") val orderStatus: OrderStatus?,
    @JsonName("orderType") val orderType: String?,
    @JsonName("paidAmount") val paidAmount: Double?,
    @JsonName("productProviderType") val productProviderType: ProductProviderType?,
    @JsonName("totalPrice") val totalPrice: Double?
) {
    /**
     * Only id, status, provider, total price and exchange rate carry over; creationTime,
     * hasInsurance, orderType and paidAmount are dropped, productBody is always null, and prices
     * become strings via toString() (a missing one an empty string).
     */
    fun toModel() = OrdersModel(
        orderId = orderId,
        orderStatus = OrderStatusModel(orderStatus, 15),
        productProviderType = productProviderType,
        totalPrice = totalPrice?.toString().orEmpty(),
        exchangeRate = exchangeRate?.toString().orEmpty(),
        productBody = null
    )
}
