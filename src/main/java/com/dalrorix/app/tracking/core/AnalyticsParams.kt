/*
 * Builds ordered WebEngage parameter maps for train searches and selections, with the selection
 * map extending the search map. In the selection map, Round Trip keeps its place but takes the
 * value of isReturn, because plus lets the right-hand map win.
 */
package com.dalrorix.app.tracking.core

import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.train.model.SearchTrainRequest

/** The parameters of the searches' WebEngage events. */
object AnalyticsParams {

    /**
     * A null request still yields every key, each with a null value; Passengers sums adults,
     * children and infants, so 2, 1 and 0 give 3.
     */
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

    /** The trains chosen for the WebEngage "Selected" event; the first argument is unused. */
    @JvmStatic
    fun selectedTrainParams(unused: Any?, departing: TrainInfo?, returning: TrainInfo?, isReturn: Boolean, request: SearchTrainRequest?): Map<String, Any?> =
        searchTrainParams(request) + linkedMapOf(
            "Departing Train" to departing?.trainTitle,
            "Departing Price" to departing?.price,
            "Returning Train" to returning?.trainTitle,
            "Returning Price" to returning?.price,
            "Round Trip" to isReturn
        )
}
