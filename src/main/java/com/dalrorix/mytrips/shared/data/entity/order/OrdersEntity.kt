/*
 * Gson shape of one order, which toModel turns into an OrdersModel whose detail rows are grouped
 * into key/value sections. The nested state and each detail item convert through their own
 * toModel, so a null at any level stays null instead of failing.
 */
package com.dalrorix.mytrips.shared.data.entity.order

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.data.entity.StateEntity
import com.dalrorix.mytrips.shared.domain.model.order.KeyValueSection
import com.dalrorix.mytrips.shared.domain.model.order.KeyValueType
import com.dalrorix.mytrips.shared.domain.model.order.OrdersModel
import com.dalrorix.mytrips.shared.domain.model.ProductProviderType
import com.google.gson.annotations.SerializedName

@Keep
data class OrdersEntity(
    @SerializedName("departureDetails") val departureDetails: List<KeyValueItemEntity?>?,
    @SerializedName("discountDetail") val discountDetail: List<KeyValueItemEntity?>?,
    @SerializedName("id") val id: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("returningDetails") val returningDetails: List<KeyValueItemEntity?>?,
    @SerializedName("state") val state: StateEntity?,
    @SerializedName("time") val time: String?,
) {
    /**
     * The provider type is always DOM_FLIGHT, whatever the payload holds. detailsList always has
     * three sections, in the order departure, returning, discount, and only the discount section
     * sets a type. A missing departureDetails still gives KeyValueSection(null) in first place.
     */
    fun toModel(): OrdersModel = OrdersModel(
        id = id,
        state = state?.toModel(),
        productProviderType = ProductProviderType.DOM_FLIGHT,
        price = price,
        time = time,
        detailsList = listOf(
            KeyValueSection(departureDetails?.map { it?.toModel() }),
            KeyValueSection(returningDetails?.map { it?.toModel() }),
            KeyValueSection(type = KeyValueType.DISCOUNT, list = discountDetail?.map { it?.toModel() }),
        ),
    )
}
