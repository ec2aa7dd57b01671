/*
 * Pairs nullable provider item ids with a nullable list of passenger entries.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketDomesticFlightRequestEntity(
    val providerItemIds: ArrayList<String>?,
    val passengers: List<AddBasketDomesticFlightPassengerEntity>?
)
