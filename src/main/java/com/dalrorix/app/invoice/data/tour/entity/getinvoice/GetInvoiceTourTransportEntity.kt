/*
 * Holds one transport leg of a tour invoice, with its endpoints, carrier, dates, cabin, baggage
 * allowance and nested passenger list. Every field is nullable, so absent values become null.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourTransportEntity(
    val id: String?,
    val departure: String?,
    val arrival: String?,
    val departureStation: String?,
    val arrivalStation: String?,
    val transline: String?,
    val plane: String?,
    val departureDate: String?,
    val arrivalDate: String?,
    val transportNumber: Int?,
    val translineIata: String?,
    val departureStationIata: String?,
    val arrivalStationIata: String?,
    val translineLogo: String?,
    val cabin: String?,
    val transportationType: String?,
    val baggageWeight: Int?,
    val baggagePieces: Int?,
    val transportPax: List<GetInvoiceTourTransportPaxEntity>?
)
