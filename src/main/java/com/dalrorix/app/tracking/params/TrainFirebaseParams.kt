package com.dalrorix.app.tracking.params

import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.train.domain.model.TrainRecentSearchModel
import com.dalrorix.app.train.model.SearchTrainRequest

/** The parameters of the train search's Firebase events. */
object TrainFirebaseParams {

    @JvmStatic
    fun searchParams(request: SearchTrainRequest): Map<String, Any?> = linkedMapOf(
        "origin" to request.origin,
        "destination" to request.destination,
        "departure_date" to request.departureDate,
        "return_date" to request.returnDate,
        "is_round_trip" to request.isReturn,
        "adult" to request.adult,
        "child" to request.child,
        "infant" to request.infant,
        "ticket_type" to request.ticketType?.name,
        "is_exclusive" to request.isExclusiveCompartment
    )

    @JvmStatic
    fun recentSearchParams(items: List<TrainRecentSearchModel>?): Map<String, Any?> =
        linkedMapOf("recent_search_count" to (items?.size ?: 0))

    /** Seconds from the form's start to the search, with the failed attempts on the way. */
    @JvmStatic
    fun completionTimeParams(startTimeInMillis: Long, errorCount: Int): Map<String, Any?> = linkedMapOf(
        "completion_time" to (System.currentTimeMillis() - startTimeInMillis) / 1000,
        "error_count" to errorCount
    )

    /** Sent only when the station the form suggested was kept as the origin. */
    @JvmStatic
    fun originSuggestionParams(origin: String?, suggested: String?): Map<String, Any?>? =
        if (suggested.isNullOrEmpty() || suggested != origin) null else linkedMapOf("suggested_origin" to suggested)

    @JvmStatic
    fun destinationSuggestionParams(destination: String?, suggested: String?): Map<String, Any?>? =
        if (suggested.isNullOrEmpty() || suggested != destination) null else linkedMapOf("suggested_destination" to suggested)

    /** Sent only when the passengers differ from the default single adult. */
    @JvmStatic
    fun passengerChangeParams(request: SearchTrainRequest): Map<String, Any?>? =
        if (request.adult == 1 && request.child == 0 && request.infant == 0) null
        else linkedMapOf("adult" to request.adult, "child" to request.child, "infant" to request.infant)

    /** The train tapped in the results: which, where in the list, and on which leg. */
    @JvmStatic
    fun selectParams(request: SearchTrainRequest, selected: TrainInfo?, returning: TrainInfo?, position: Int, isReturnLeg: Boolean): Map<String, Any?> =
        searchParams(request) + linkedMapOf(
            "item_id" to selected?.trainId,
            "item_name" to selected?.trainTitle,
            "price" to selected?.price,
            "return_item_id" to returning?.trainId,
            "index" to position,
            "is_return_leg" to isReturnLeg
        )
}
