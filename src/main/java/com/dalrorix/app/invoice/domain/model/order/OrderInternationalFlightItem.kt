package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A flight of an international flight order, with its legs. */
@Keep
data class OrderInternationalFlightItem(
    val airlineCode: String,
    val airline: Any,
    val origin: String,
    val originName: String,
    val originCityName: String,
    val destination: String,
    val destinationName: String,
    val destinationCityName: String,
    val departureDateTime: String,
    val adultPrice: Any,
    val childPrice: Any,
    val infantPrice: Any,
    val itemNumber: Any,
    val providerId: Any,
    val classType: String,
    val specialServices: Boolean,
    val durationMin: Int,
    val baggage: String,
    val flightDetails: List<OrderInternationalFlightFlightDetailModel>
)
