package com.dalrorix.app.analytics.tracking

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest

/** The attributes of the bus screens' WebEngage events. */
object TrackingHelper {

    /** A city's name as the events carry it: trimmed, "" for none. */
    @JvmStatic
    fun formatCity(name: String?): String = name.orEmpty().trim()

    /** The bus chosen (and the search, where known). */
    @JvmStatic
    fun buildBusAttributes(request: SearchDomesticBusRequest?, bus: BusAvailableResult): Map<String, Any> {
        val attributes = linkedMapOf<String, Any>(
            "Company" to bus.companyName,
            "Bus Type" to bus.busType,
            "Price" to bus.price,
            "Departure Time" to bus.departureTime.orEmpty(),
            "Available Seats" to bus.availableSeats
        )
        request?.let {
            attributes["Departure City"] = formatCity(it.originShowName)
            attributes["Arrival City"] = formatCity(it.destinationShowName)
            attributes["Departure Date"] = it.departureDate.orEmpty()
        }
        return attributes
    }
}
