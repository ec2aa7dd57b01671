/*
 * Pairs an order status with a description that may be null.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class Result(
    val orderStatus: OrderStatusEnum,
    val description: String?
)
