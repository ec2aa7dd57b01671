package com.dalrorix.app.tracking.core

import com.dalrorix.app.train.model.SearchTrainRequest

/** The parameters of the searches' WebEngage events. */
object AnalyticsParams {

    @JvmStatic
    fun searchTrainParams(request: SearchTrainRequest?): Map<String, Any?> = linkedMapOf(
        "Origin" to request?.fromShowName,
        "Destination" to request?.toShowName,
        "Departure Date" to request?.departureDate,
        "Return Date" to request?.returnDate,
        "Round Trip" to request?.isReturn,
        "Passengers" to request?.let { it.adult + it.child + it.infant },
        "Ticket Type" to request?.ticketType?.name
    )
}
