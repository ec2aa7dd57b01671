/*
 * Carries the search for cheapest domestic flights: route, dates, passenger counts, and a
 * reference date widened by forward and backward day counts.
 */
package dalrorix.calendar.repository.domian.model

import androidx.annotation.Keep

/**
 * Every field defaults to null, so callers name only what they set. The last three are var and can
 * change after construction.
 */
@Keep
data class DomesticFlightCheapestRequestBodyModel(
    val origin: String? = null,
    val destination: String? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val adult: Int? = null,
    val child: Int? = null,
    val infant: Int? = null,
    var referenceDate: String? = null,
    var forwardDay: Int? = null,
    var backwardDay: Int? = null
)
