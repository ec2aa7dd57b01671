/*
 * Gson shape of one entry in the current orders list. It holds the order plus one slot per product
 * kind, and CurrentOrderEntity converts only the slot that matches productProviderType.
 */
package com.dalrorix.mytrips.list.data.entity.currentorder

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.shared.data.entity.detail.bus.BusEntity
import com.dalrorix.mytrips.shared.data.entity.detail.domflight.DomesticFlightDetailEntity
import com.dalrorix.mytrips.shared.data.entity.detail.internationalflight.InternationalFlightEntity
import com.dalrorix.mytrips.shared.data.entity.detail.order.OrderEntity
import com.dalrorix.mytrips.shared.data.entity.detail.train.TrainEntity

/**
 * Every field is nullable, so an absent JSON key is read as null.
 */
@Keep
data class CurrentOrderBusinessEntity(
    @field:SerializedName("bus") val bus: BusEntity?,
    @field:SerializedName("domesticFlight") val domesticFlight: DomesticFlightDetailEntity?,
    @field:SerializedName("internationalFlight") val internationalFlight: InternationalFlightEntity?,
    @field:SerializedName("order") val order: OrderEntity?,
    @field:SerializedName("productProviderType") val productProviderType: String?,
    @field:SerializedName("train") val train: TrainEntity?,
)
