/*
 * Holds provider item ids, passenger name and title, seat numbers and national codes, all
 * nullable.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketBusRequestEntity(
    val providerItemIds: ArrayList<String>?,
    val firstName: String?,
    val lastName: String?,
    val title: String?,
    val seats: List<Int>?,
    val nationalCodes: List<String>?
) {
    companion object {
    }
}
