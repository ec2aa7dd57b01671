package com.dalrorix.app.analytics.params

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.internationalhotel.domain.model.HotelRecentSearchModel
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams

/** The parameters of the hotel search's and detail's Firebase events. */
object HotelFirebaseParams {

    fun recentSearchItemsParams(items: List<HotelRecentSearchModel>): Map<String, Any> = mapOf("count" to items.size)

    fun searchParams(param: HotelSearchParam, extra: HotelExtraSearchParams?): Map<String, Any> = mapOf(
        "destination" to (extra?.destinationShowName ?: param.destination.id),
        "check_in" to param.checkIn,
        "check_out" to param.checkOut,
        "room_count" to param.rooms.size,
        "passenger_count" to param.countOfPassengers()
    )

    /** The time (seconds) the form took to a search, and the failed tries before it. */
    fun completionTimeParams(startTimeInMillis: Long, errorCounter: Int): Map<String, Any> = mapOf(
        "completion_time" to (System.currentTimeMillis() - startTimeInMillis) / 1000,
        "error_count" to errorCounter
    )

    /** The searched destination was the suggested city; null otherwise. */
    fun suggestedCityParams(enteredName: String, suggestedName: String?): Map<String, Any>? =
        suggestedName?.takeIf { it.isNotEmpty() && it == enteredName }?.let { mapOf("city" to it) }

    /** The search asks more than the one room the form starts with; null otherwise. */
    fun roomChangeParams(param: HotelSearchParam): Map<String, Any>? =
        param.rooms.size.takeIf { it > 1 }?.let { mapOf("room_count" to it) }

    fun errorParams(message: String): Map<String, Any> = mapOf("error_message" to message)

    /** A picked room package put in the cart: the hotel's place, the package, stars, review score and price. */
    object HotelCartParamsBuilder {
        @JvmStatic
        fun build(locationId: Long, packageId: Long, starCount: Float?, reviewScore: Float?, price: String?): Map<String, Any?> = mapOf(
            "location_id" to locationId,
            "item_id" to packageId,
            "star" to starCount,
            "review_score" to reviewScore,
            "price" to price
        )
    }
}
