package com.dalrorix.mytrips.list.data.entity.pastorder

import com.dalrorix.mytrips.shared.domain.model.OrderStatus
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.mytrips.list.domain.model.OrdersModel

@Keep
data class PastOrderItemEntity(
    @SerializedName("creationTime") val creationTime: String?,
    @SerializedName("exchangeRate") val exchangeRate: Double?,
    @SerializedName("hasInsurance") val hasInsurance: Boolean?,
    @SerializedName("orderId") val orderId: String?,
    @SerializedName("orderStatus") val orderStatus: OrderStatus?,
    @SerializedName("orderType") val orderType: String?,
    @SerializedName("paidAmount") val paidAmount: Double?,
    @SerializedName("productProviderType") val productProviderType: ProductProviderType?,
    @SerializedName("totalPrice") val totalPrice: Double?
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
