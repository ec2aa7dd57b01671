package com.dalrorix.mytrips.details.domain.domflight

import androidx.annotation.Keep
import ab0.PassengerModel
import cb0.DomesticFlightDetailModel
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
