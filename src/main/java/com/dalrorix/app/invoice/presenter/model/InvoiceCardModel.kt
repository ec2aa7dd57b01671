package com.dalrorix.app.invoice.presenter.model

import com.dalrorix.app.invoice.data.order.entity.OrderDomesticFlightResultEntity
import com.dalrorix.app.invoice.data.order.entity.OrderTourResultResponseEntity
import com.dalrorix.app.invoice.domain.model.order.OrderBusResultModel
import com.dalrorix.app.invoice.domain.model.order.OrderTrainResultModel
import com.dalrorix.app.order.domain.model.BookHotelResultModel

/** A line of the invoice: a leg of the trip or a passenger with the price paid for them. */
data class InvoiceItem(val title: String, val subtitle: String?, val price: Long?)

/** What the invoice shows of an order: the trip, its lines and the amount to pay. */
data class InvoiceCardModel(val title: String, val items: List<InvoiceItem>, val payable: Long)

/** The card of a domestic flight order: each flight, then each passenger with their fare. */
fun OrderDomesticFlightResultEntity.toCard(): InvoiceCardModel {
    val legs = items.orEmpty()
    return InvoiceCardModel(
        title = listOfNotNull(legs.firstOrNull()?.originName, legs.firstOrNull()?.destinationName).joinToString(" - "),
        items = legs.map {
            InvoiceItem(listOfNotNull(it.airline, it.flightNumber).joinToString(" "), it.departureDateTime, null)
        } + passengers.orEmpty().map {
            val persian = listOfNotNull(it.namePersian, it.lastNamePersian).joinToString(" ")
            InvoiceItem(persian.ifBlank { listOfNotNull(it.name, it.lastName).joinToString(" ") }, it.flightAgeType, it.totalPrice)
        },
        payable = paidAmount ?: totalPrice ?: 0
    )
}

/** The card of a tour order: the tour, its hotel and price for the passengers. */
fun OrderTourResultResponseEntity.toCard() = InvoiceCardModel(
    title = listOfNotNull(originCityName, destinationCityName).joinToString(" - "),
    items = listOf(InvoiceItem(tourTitle.orEmpty(), hotel as? String, totalPrice)),
    payable = paidAmount ?: totalPrice ?: 0
)

/** The card of a hotel order: the hotel, its stay, then each room with its guests. */
fun BookHotelResultModel.toCard(): InvoiceCardModel {
    val booking = details.detail
    return InvoiceCardModel(
        title = booking.hotel.name.fa.ifBlank { booking.hotel.name.en },
        items = listOf(InvoiceItem(booking.hotel.city.fa.ifBlank { booking.hotel.city.en }, "${booking.checkIn} - ${booking.checkOut}", null)) +
            booking.rooms.map { room ->
                InvoiceItem(room.roomName, room.passengers.joinToString("، ") { "${it.firstName} ${it.lastName}" }, null)
            },
        payable = paidAmount.takeIf { it > 0 } ?: totalPrice
    )
}

/** The card of a train order: each train, then each passenger with their fare. */
fun OrderTrainResultModel.toCard() = InvoiceCardModel(
    title = listOfNotNull(details.firstOrNull()?.originName, details.firstOrNull()?.destinationName).joinToString(" - "),
    items = details.map { InvoiceItem("${it.originName} - ${it.destinationName}", it.departureDateTime, null) } +
        passengers.map { InvoiceItem("${it.namePersian} ${it.lastNamePersian}".ifBlank { "${it.name} ${it.lastName}" }, it.tariffType, it.totalPrice) },
    payable = paidAmount.takeIf { it > 0 } ?: totalPrice
)

/** The card of a bus order: the bus, then its lead passenger with the seats. */
fun OrderBusResultModel.toCard() = InvoiceCardModel(
    title = "$orginCityName - $destinationCityName",
    items = listOf(
        InvoiceItem(companyName, "$departureDate $departureTime", null),
        InvoiceItem("$leadPassengerFirstName $leadPassengerLastName", seatsList.joinToString("، ") { it.seatNumber.toString() }, totalPrice)
    ),
    payable = totalPrice
)
