package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A flight of a domestic flight order. */
@Keep
data class OrderDomesticFlightItemModel(
    val airlineCode: String,
    val airline: String,
    val flightId: String,
    val origin: String,
    val originName: String,
    val destination: String,
    val destinationName: String,
    val departureDateTime: String,
    val adultPrice: Long,
    val childPrice: Long,
    val infantPrice: Long,
    val itemNumber: Long,
    val providerId: String,
    val flightNumber: String,
    val classType: String,
    val specialServices: Boolean,
    val baggage: Long
)
