/*
 * Request body for a cheapest-flight lookup; every field is nullable and defaults to null, so
 * callers pass only what they need, and the last three are var so they can change after
 * construction.
 */
package dalrorix.calendar.repository.data.entity

import androidx.annotation.Keep

@Keep
data class DomesticFlightCheapestRequestBodyEntity(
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
