/*
 * Pairs the provider item IDs with the passengers for one tour add-to-basket request.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketTourRequestEntity(
    val providerItemIds: ArrayList<String>?,
    val passengers: List<AddBasketTourPassengerEntity>?
)
