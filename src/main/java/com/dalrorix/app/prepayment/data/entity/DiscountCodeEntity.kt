/*
 * Holds a discount quote's totals as Long amounts, plus a confirmRequired flag.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class DiscountCodeEntity(
    val totalPrice: Long,
    val discountAmount: Long,
    val paidAmount: Long,
    val confirmRequired: Boolean
)
