/*
 * Holds one bus ticket's details within an order as a mutable data class; every field is nullable,
 * so any value may be absent.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep

@Keep
data class TicketBusOrderModel(
    var originName: String?,
    var destinationName: String?,
    var busId: String?,
    var departureDateTime: String?,
    var seat: Int?,
    var cost: Long?,
    var fullPrice: Long?,
    var companyName: String?,
    var hasDiscount: Boolean?,
    var specialOffer: Boolean?,
    var fadakSpecialOffer: Boolean?,
    var searchedPassengerCount: Int?,
    var nonRefundable: Boolean?
)
