/*
 * Same shape as the hotel request, but its passengers are international flight passenger entries.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketInternationalFlightRequestEntity(
    val providerItemIds: ArrayList<String>?,
    val passengers: List<AddBasketInternationalFlightPassengerEntity>?,
)
