/*
 * Train add-to-basket request. Unlike the tour request, all three lists are non-null and must be
 * supplied.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketTrainRequestEntity(
    val providerItemIds: ArrayList<String>,
    val passengers : List<AddBasketTrainPassengerEntity>,
    val isExclusiveCompartment : List<Boolean>
)
