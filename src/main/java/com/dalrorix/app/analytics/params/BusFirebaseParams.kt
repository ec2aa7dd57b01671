package com.dalrorix.app.analytics.params

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchModel
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest

/** The parameters of the bus search's Firebase events. */
object BusFirebaseParams {

    fun buildSearchParams(request: SearchDomesticBusRequest): Map<String, Any> = mapOf(
        "origin" to request.origin.orEmpty(),
        "destination" to request.destination.orEmpty(),
        "departure_date" to request.departureDate.orEmpty()
    )

    fun buildSelectParams(result: BusAvailableResult, position: Int, isSuggested: Boolean): Map<String, Any> = mapOf(
        "item_id" to result.proposalId.orEmpty(),
        "item_name" to result.companyName,
        "price" to result.price,
        "index" to position,
        "is_suggested" to isSuggested
    )

    fun fromRecentSearches(items: List<BusRecentSearchModel>): Map<String, Any> = mapOf("count" to items.size)

    /** The time (seconds) the form took to a search, and the failed tries before it. */
    fun completionTime(startTimeInMillis: Long, errorCounter: Int): Map<String, Any> = mapOf(
        "completion_time" to (System.currentTimeMillis() - startTimeInMillis) / 1000,
        "error_count" to errorCounter
    )

    /** The entered origin was the suggested one; null otherwise. */
    fun suggestedOrigin(enterOrigin: String?, suggestedObject: SearchDomesticBusRequest?): Map<String, Any>? =
        suggestedObject?.originShowName?.takeIf { it == enterOrigin }?.let { mapOf("origin" to it) }

    /** The entered destination was the suggested one; null otherwise. */
    fun suggestedDestination(enterDestination: String?, suggestedObject: SearchDomesticBusRequest?): Map<String, Any>? =
        suggestedObject?.destinationShowName?.takeIf { it == enterDestination }?.let { mapOf("destination" to it) }

    fun fromError(message: String): Map<String, Any> = mapOf("error_message" to message)
}
