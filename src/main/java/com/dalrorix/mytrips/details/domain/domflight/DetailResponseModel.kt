/*
 * Domain-side counterpart of the order detail payload, built by DetailResponseEntity.toModel.
 * Every field and every list element may be null, as in the entity.
 */
package com.dalrorix.mytrips.details.domain.domflight

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.PassengerModel
import com.dalrorix.mytrips.shared.domain.model.detail.domflight.DomesticFlightDetailModel
import com.dalrorix.mytrips.shared.domain.model.order.OrdersModel

@Keep
data class DetailResponseModel(
    val domesticFlightDetailModels: List<DomesticFlightDetailModel?>?,
    val orders: OrdersModel?,
    val passengers: List<PassengerModel?>?
)
