package com.dalrorix.mytrips.shared.domain.model.detail.domflight

import androidx.annotation.Keep

/** A domestic flight leg of an order, as DomesticFlightDetailEntity maps it. */
@Keep
data class DomesticFlightDetailModel(
    val airlineName: String?,
    val cancelationPolicies: List<CancelationPolicyModel?>?,
    val destinationAirport: String?,
    val destinationCity: String,
    val destinationDate: String?,
    val destinationTerminal: String?,
    val duration: String?,
    val flightClass: String?,
    val flightNumber: String?,
    val flightType: String?,
    val originAirport: String?,
    val originCity: String,
    val originDate: String?,
    val originTerminal: String?,
    val sectionName: String?,
    val weightLimit: String?,
)

/** A cancellation rule of a flight; its entity maps none of its fields. */
@Keep
class CancelationPolicyModel
