/*
 * Builds a search request from a recent search. Only the cities, their shown names and the day
 * carry over; the journey type and calendar flag are dropped.
 */
package com.dalrorix.app.domesticbus.domain.model

import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest

/** A recent bus search as the form's search request. */
object BusRecentSearchMapper {

    fun map(model: BusRecentSearchModel) = SearchDomesticBusRequest().apply {
        origin = model.origin
        destination = model.destination
        originShowName = model.originShowName
        destinationShowName = model.destinationShowName
        departureDate = model.date
    }
}
