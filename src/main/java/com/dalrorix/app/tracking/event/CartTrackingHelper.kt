/*
 * Builds one ordered map that describes a picked international proposal and its search.
 */
package com.dalrorix.app.tracking.event

import com.dalrorix.app.internationalflight.model.Proposal
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest

/** The attributes of a flight picked from a results list, for the cart events. */
object CartTrackingHelper {

    /**
     * The airline comes from the leaving flight group only; a null search or proposal leaves its
     * keys present with null values.
     */
    @JvmStatic
    fun buildSelectedParams(domestic: Any?, proposal: Proposal?, isRoundTrip: Boolean, search: SearchInternationalFlightRequest?): Map<String, Any?> =
        linkedMapOf(
            "Origin" to search?.originCityModel?.iataCode,
            "Destination" to search?.destinationCityModel?.iataCode,
            "Departure Date" to search?.departureDate,
            "Round Trip" to isRoundTrip,
            "Airline" to proposal?.leavingFlightGroup?.airlineName,
            "Price" to proposal?.total
        )
}
