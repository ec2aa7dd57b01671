package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A leg of an international flight. */
@Keep
data class OrderInternationalFlightFlightDetailModel(
    val stopDurationTotalMin: Int,
    val origin: String,
    val originName: String,
    val destination: String,
    val destinationName: String,
    val departureDateTime: String,
    val classType: String
)
