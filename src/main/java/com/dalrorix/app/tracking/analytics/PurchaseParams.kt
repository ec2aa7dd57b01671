package com.dalrorix.app.tracking.analytics

import com.dalrorix.app.internationalflight.model.InternationalFlightProposalGroup
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchEntity
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchEntity

/**
 * The parameters of a product's purchase events: the amount paid, its currency, the order id and
 * the product.
 */
private fun purchaseParams(product: String, amount: Long, orderId: String?): Map<String, Any?> =
    mapOf("value" to amount, "currency" to "IRR", "transaction_id" to orderId, "item_category" to product)

object DomesticRecentSearchAnalytics {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticFlight", amount, orderId)

    /** The recent searches the form showed: how many, and their routes newest first ("THR-MHD|THR-KIH"). */
    fun map(items: List<DomesticRecentSearchEntity>): Map<String, Any?> = mapOf(
        "items_count" to items.size,
        "items" to items.joinToString("|") { "${it.origin}-${it.destination}" }
    )

    /** A domestic flight search: its route, days and passengers. */
    fun buildSearchMap(request: DomesticFlightSearchRequestModel): Map<String, Any?> = linkedMapOf(
        "origin" to request.origin,
        "destination" to request.destination,
        "departure_date" to request.departureDate,
        "return_date" to request.returnDate,
        "round_trip" to request.isRoundedTrip,
        "passengers" to request.adult + request.child + request.infant
    )

    /** A flight chosen from the results, with its search and its place in the list. */
    fun buildSelectMap(request: DomesticFlightSearchRequestModel, flight: FlightItem?, position: Int, isReturn: Boolean): Map<String, Any?> =
        buildSearchMap(request) + linkedMapOf(
            "airline" to flight?.airlineCode,
            "flight_number" to flight?.flightNumber,
            "price" to flight?.price,
            "position" to position,
            "is_return" to isReturn
        )
}

object BusFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticBus", amount, orderId)
}

object HotelFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("Hotel", amount, orderId)
}

object InternationalFlightFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("InternationalFlight", amount, orderId)

    /** The recent searches the form showed: how many, and their routes newest first ("IKA-IST|IKA-DXB"). */
    fun map(items: List<InternationalRecentSearchEntity>): Map<String, Any?> = mapOf(
        "items_count" to items.size,
        "items" to items.joinToString("|") { "${it.originCity?.iataCode}-${it.destinationCity?.iataCode}" }
    )

    /** A proposal picked from the results: its route, airline, place in the list and price. */
    fun build(group: InternationalFlightProposalGroup?, search: SearchInternationalFlightRequest, position: Int, total: Long): Map<String, Any?> = mapOf(
        "item_id" to "${group?.origin}-${group?.destination}",
        "item_brand" to group?.airlineName,
        "departure_date" to search.departureDate,
        "index" to position,
        "value" to total,
        "item_category" to "InternationalFlight"
    )
}

object TrainFirebaseParams {
    fun getPurchaseParams(amount: Long, orderId: String?) = purchaseParams("DomesticTrain", amount, orderId)
}
