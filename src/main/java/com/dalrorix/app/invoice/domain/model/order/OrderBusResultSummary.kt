package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** The sums of a bus order: its total and paid amounts, the discount, the seat count and the summary lines. */
@Keep
data class OrderBusResultSummary(
    val totalPrice: Long,
    val paidAmount: Long,
    val discountAmount: Long,
    val seatCount: Int,
    val lines: MutableList<String>
)
