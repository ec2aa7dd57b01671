/*
 * Bundles provider item ids with hotel passengers; both nullable lists must be passed explicitly.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketHotelRequestEntity(
    val providerItemIds: ArrayList<String>?,
    val passengers: List<AddBasketHotelPassengerEntity>?,
)
