/*
 * Holds one order as Gson parses it from JSON, with each field bound to its key by SerializedName
 * and nullable, so a missing key leaves null rather than failing the parse. toModel turns it into
 * the domain OrdersModel but carries over only the order id, the price and businessType; passenger
 * details, counts, route and refund flags stay here. @Keep stops code shrinking from removing or
 * renaming the class and fields that Gson fills by reflection.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.order

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.order.OrdersModel
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.shared.domain.model.OrderStatus
import com.dalrorix.mytrips.shared.domain.model.OrderStatusModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType

/**
 * businessType has no SerializedName and defaults to null, so it has to be assigned after parsing if
 * toModel is to carry it into the model.
 */
@Keep
data class OrderEntity(
    @SerializedName("adultCount")
    val adultCount: Int?,
    @SerializedName("childCount")
    val childCount: Int?,
    @SerializedName("departureDateTime")
    val departureDateTime: String?,
    @SerializedName("destination")
    val destination: String?,
    @SerializedName("destinationName")
    val destinationName: String?,
    @SerializedName("infantCount")
    val infantCount: Int?,
    @SerializedName("isCharter")
    val isCharter: Boolean?,
    @SerializedName("isRefundable")
    val isRefundable: Boolean?,
    @SerializedName("orderId")
    val orderId: Long?,
    @SerializedName("origin")
    val origin: String?,
    @SerializedName("originName")
    val originName: String?,
    @SerializedName("passengerDetails")
    val passengerDetails: List<PassengerDetailEntity>?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("providerCode")
    val providerCode: String?,
    @SerializedName("providerId")
    val providerId: String?,
    @SerializedName("providerLogo")
    val providerLogo: String?,
    @SerializedName("providerName")
    val providerName: String?,
    @SerializedName("refunded")
    val refunded: Boolean?,
    @SerializedName("returnDateTime")
    val returnDateTime: Any?,
    var businessType: ProductProviderType? = null
) {
    /**
     * Kotlin's toString on a nullable value gives the text "null", so a missing orderId becomes id
     * "null" (1234 becomes "1234"), and likewise for price. Status is always Done with 15,
     * whatever refunded says, and both web check-in fields are always null.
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
