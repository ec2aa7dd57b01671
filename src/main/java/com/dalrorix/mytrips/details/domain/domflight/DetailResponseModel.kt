package com.dalrorix.mytrips.details.domain.domflight

import androidx.annotation.Keep
import tripcommon.PassengerModel
import tripflight.DomesticFlightDetailModel
import triporder.OrdersModel

/**
 * Carries the response nulls through unchanged, with no defaults applied.
 */
@Keep
data class DetailResponseModel(
    val domesticFlightDetailModels: List<DomesticFlightDetailModel?>?,
    val orders: OrdersModel?,
    val passengers: List<PassengerModel?>?
)
