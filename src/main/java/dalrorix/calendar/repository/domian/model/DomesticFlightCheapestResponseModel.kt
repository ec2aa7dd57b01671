/*
 * Wraps a list of cheapest-fare results with success, error and authorization flags plus
 * identifiers for tracing the call.
 */
package dalrorix.calendar.repository.domian.model

import androidx.annotation.Keep
import dalrorix.calendar.repository.domian.model.DomesticFlightCheapestResponseResultModel

/**
 * targetUrl and error are Any?, so they can hold whatever shape the payload gives them.
 */
@Keep
data class DomesticFlightCheapestResponseModel(
    val id: String?,
    val result: List<DomesticFlightCheapestResponseResultModel>?,
    val targetUrl: Any?,
    val success: Boolean?,
    val error: Any?,
    val unauthorizedRequest: Boolean?,
    val wrapped: Boolean?,
    val traceId: String?
)
