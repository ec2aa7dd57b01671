package com.dalrorix.app.analytics.params

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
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
}
