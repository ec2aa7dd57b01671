/*
 * Holds an order id that defaults to null when not passed.
 */
package com.dalrorix.app.order.data.checkout.entity

import androidx.annotation.Keep

@Keep
data class OrderIdEntity(
    val orderId: String? = null
)
