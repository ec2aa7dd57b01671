package com.dalrorix.mytrips.shared.data.entity.detail.order

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.order.OrdersModel
import com.google.gson.annotations.SerializedName as JsonName
import com.dalrorix.mytrips.shared.domain.model.OrderStatus
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType

/**
 * businessType has no JsonName and defaults to null, so it has to be assigned after parsing if
 * toModel is to carry it into the model.
 */
@Keep
data class OrderEntity(
    @JsonName("adultCount")
    val adultCount: Int?,
    @JsonName("childCount")
    val childCount: Int?,
    @JsonName("departureDateTime")
    val departureDateTime: String?,
    @JsonName("destination")
    val destination: String?,
    @JsonName("destinationName")
    val destinationName: String?,
    @JsonName("infantCount")
    val infantCount: Int?,
    @JsonName("isCharter")
    val isCharter: Boolean?,
    @JsonName("isRefundable")
    val isRefundable: Boolean?,
    @JsonName("orderId")
    val orderId: Long?,
    @JsonName("origin")
    val origin: String?,
    @JsonName("originName")
    val originName: String?,
    @JsonName("passengerDetails")
    val passengerDetails: List<PassengerDetailEntity>?,
    @JsonName("price")
    val price: Int?,
    @JsonName("providerCode")
    val providerCode: String?,
    @JsonName("providerId")
    val providerId: String?,
    @JsonName("providerLogo")
    val providerLogo: String?,
    @JsonName("providerName")
    val providerName: String?,
    @JsonName("refunded")
    val refunded: Boolean?,
    @JsonName("returnDateTime")
    val returnDateTime: Any?,
    var businessType: ProductProviderType? = null
) {
    /**
     * A null orderId or price becomes the text "null", since Kotlin's toString on a nullable
     * returns "null". Status is always Done whatever refunded holds, and the web check-in fields
     * are always null.
     */
    fun toModel(): OrdersModel = OrdersModel(
        id = orderId.toString(),
        status = OrderStatusModel(OrderStatus.Done, 15),
        businessType = businessType,
        totalPrice = price.toString(),
        webCheckInUrl = null,
        webCheckInTitle = null
    )
}
