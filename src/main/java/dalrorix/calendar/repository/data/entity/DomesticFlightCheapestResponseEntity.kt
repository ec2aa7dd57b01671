/*
 * Response wrapper whose nullable fields carry a success flag, an error value, a trace id and a
 * list of result items.
 */
package dalrorix.calendar.repository.data.entity

import androidx.annotation.Keep

@Keep
data class DomesticFlightCheapestResponseEntity(
    val id: String?,
    val result: List<DomesticFlightCheapestResponseResultModel>?,
    val targetUrl: Any?,
    val success: Boolean?,
    val error: Any?,
    val unauthorizedRequest: Boolean?,
    val wrapped: Boolean?,
    val traceId: String?
)
