/*
 * Holds one cheapest-fare entry: airline, times, capacity and per-passenger prices. Every field
 * may be null, and childPrice is text.
 */
package dalrorix.calendar.repository.data.entity

import androidx.annotation.Keep

@Keep
data class DomesticFlightCheapestResponseResultModel(
    val adultPrice: Int?,
    val airline: String?,
    val arrivalTime: String?,
    val capacity: Int?,
    val childPrice: String?,
    val departureDateTime: String?,
    val infantPrice: Int?,
    val isCompleted: Boolean?,
    val systemKey: String?
)
