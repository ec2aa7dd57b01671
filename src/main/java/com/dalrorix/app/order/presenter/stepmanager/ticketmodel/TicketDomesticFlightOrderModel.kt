/*
 * Holds one domestic flight ticket's details within an order as an immutable data class with
 * all-nullable fields and separate adult, child and infant prices.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep

@Keep
data class TicketDomesticFlightOrderModel(
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val arrivalDateTime: String?,
    val leaveDateTime: String?,
    val flightId: String?,
    val flightNumber: String?,
    val hasConnection: Boolean?,
    val isCharter: Boolean?,
    val isRefundable: Boolean?,
    val priceAdult: Long?,
    val priceChild: Long?,
    val priceInfant: Long?,
    val ticketType: String?,
    val `class`: String?,
    val classType: String?,
    val classTypeName: String?,
    val isSelectableInRoundtrip: Boolean?,
    val seat: Int?
)
