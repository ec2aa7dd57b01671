/*
 * Gson-deserialized order detail payload holding domestic flight details, orders and passengers.
 * toModel turns it into the domain DetailResponseModel by converting each part with its own
 * toModel.
 */
package com.dalrorix.mytrips.details.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.details.domain.domflight.DetailResponseModel
import com.dalrorix.mytrips.shared.data.entity.PassengerEntity
import com.dalrorix.mytrips.shared.data.entity.detail.domflight.DomesticFlightDetailEntity
import com.dalrorix.mytrips.shared.data.entity.order.OrdersEntity

@Keep
data class DetailResponseEntity(
    @field:SerializedName("dom_details") val domesticFlightDetailEntities: List<DomesticFlightDetailEntity?>?,
    @field:SerializedName("orders") val orders: OrdersEntity?,
    @field:SerializedName("passengers") val passengers: List<PassengerEntity?>?
) {
    /**
     * Nulls pass through at every level. A missing list or object stays null, and a null list
     * element stays a null element, so each list keeps its length.
     */
    fun toModel() = DetailResponseModel(domesticFlightDetailEntities?.map{ it?.toModel() },
        orders?.toModel(), passengers?.map{ it?.toModel() })
}
