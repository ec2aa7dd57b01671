/*
 * Holds one train ticket order's route, times, wagon, seat, prices and offer flags as mutable,
 * nullable properties, so any field may be absent.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep

@Keep
data class TicketTrainOrderModel(
    var originName: String?,
    var destinationName: String?,
    var trainNumber: Int?,
    var wagonName: String?,
    var wagonClass: String?,
    var departureDateTime: String?,
    var arrivalDateTime: String?,
    var seat: Int?,
    var cost: Long?,
    var fullPrice: Long?,
    var compartment: Boolean?,
    var compartmentCapacity: Int?,
    var companyName: String?,
    var hasDiscount: Boolean?,
    var specialOffer: Boolean?,
    var fadakSpecialOffer: Boolean?,
    var hasFoodOffer: Boolean?,
    var searchedPassengerCount: Int?,
    var isExclusiveCompartment: Boolean?,
    var nonRefundable: Boolean?,
    var ticketType: String?,
)
