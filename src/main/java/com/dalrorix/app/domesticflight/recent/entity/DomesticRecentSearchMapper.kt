/*
 * Converts between the form's search request and a stored recent-search entry. Saving builds the
 * id by joining origin, destination, departure date, the return date (only for round trips) and
 * the three counts with |, so saving the same search twice gives equal ids. A null joins as the
 * text null: origin A, destination B, one-way on day D with 1/0/0 passengers gives
 * A|B|D|null|1|0|0.
 */
package com.dalrorix.app.domesticflight.recent.entity

import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel

/** Turns a search request into a recent search and back. */
object DomesticRecentSearchMapper {

    /**
     * Rebuilds a request for rerunning by copying each field as stored, so a one-way entry gives a
     * null return date, and adult replaces the request's default of one.
     */
    fun map(item: DomesticRecentSearchEntity): DomesticFlightSearchRequestModel =
        DomesticFlightSearchRequestModel().apply {
            origin = item.origin
            originName = item.originName
            destination = item.destination
            destinationName = item.destinationName
            departureDate = item.departureDate
            returnDate = item.returnDate
            isRoundedTrip = item.isRoundedTrip
            adult = item.adult
            child = item.child
            infant = item.infant
        }

    /** The id is the route, dates and passengers, so one search is kept once. */
    fun map(source: DomesticFlightSearchRequestModel, description: String, isGregorian: Boolean) =
        DomesticRecentSearchEntity(
            id = listOf(
                source.origin, source.destination, source.departureDate,
                if (source.isRoundedTrip) source.returnDate else null,
                source.adult, source.child, source.infant
            ).joinToString("|"),
            origin = source.origin,
            originName = source.originName,
            destination = source.destination,
            destinationName = source.destinationName,
            departureDate = source.departureDate,
            returnDate = if (source.isRoundedTrip) source.returnDate else null,
            isRoundedTrip = source.isRoundedTrip,
            adult = source.adult,
            child = source.child,
            infant = source.infant,
            description = description,
            isGregorian = isGregorian
        )
}
