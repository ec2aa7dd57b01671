/*
 * Builds ordered WebEngage parameter maps for a domestic flight search and for the flights chosen
 * from its results.
 */
package com.dalrorix.app.tracking.core

import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem

/** The parameters of the domestic flight searches' WebEngage events. */
object TrackingParams {

    /**
     * Uses originName and destinationName; a null request keeps every key, each with a null value.
     */
    @JvmStatic
    fun buildSearchParams(request: DomesticFlightSearchRequestModel?): Map<String, Any?> = linkedMapOf(
        "Origin" to request?.originName,
        "Destination" to request?.destinationName,
        "Departure Date" to request?.departureDate,
        "Return Date" to request?.returnDate,
        "Round Trip" to request?.isRoundedTrip,
        "Passengers" to request?.let { it.adult + it.child + it.infant }
    )

    /**
     * The counts come in separately rather than from a request; Passengers is their sum, so 1, 1
     * and 1 give 3. A null returning flight leaves its keys null.
     */
    @JvmStatic
    fun buildSelectParams(departing: FlightItem?, returning: FlightItem?, isRound: Boolean, adults: Int, children: Int, infants: Int): Map<String, Any?> =
        linkedMapOf(
            "Departing Airline" to departing?.airlineName,
            "Departing Price" to departing?.price,
            "Returning Airline" to returning?.airlineName,
            "Returning Price" to returning?.price,
            "Round Trip" to isRound,
            "Passengers" to adults + children + infants
        )
}
