/*
 * Pairs a read-only cancellation policy with reassignable meal, passenger count, price and night
 * fields, all nullable.
 */
package com.dalrorix.app.hotel.domain.model

import androidx.annotation.Keep

@Keep
data class HotelCancelResultModel(
    val policy: HotelCancelModel? = null,
    var mealBadge: String? = null,
    var mealPlan: String? = null,
    var passengerCount: Int? = null,
    var price: Int? = null,
    var night: Int? = null
)
