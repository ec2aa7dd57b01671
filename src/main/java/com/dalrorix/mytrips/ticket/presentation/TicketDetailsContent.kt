package com.dalrorix.mytrips.ticket.presentation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.dalrorix.mytrips.details.presentation.OrderScreen
import com.dalrorix.mytrips.details.presentation.orderDetailsViewModel

/** The tickets of the order the details screen loaded: each flight's number and time, and each passenger's ticket. */
@Composable
fun TicketDetailsContent() = OrderScreen(orderDetailsViewModel()) { details ->
    details.domesticFlightDetailModels.orEmpty().filterNotNull().forEach {
        Text("${it.flightNumber.orEmpty()}  ${it.originDate.orEmpty()}")
    }
    details.passengers.orEmpty().filterNotNull().forEach {
        Text("${it.firstNameEn.orEmpty()} ${it.lastNameEn.orEmpty()}: ${it.ticketNumber.orEmpty()}")
    }
}
