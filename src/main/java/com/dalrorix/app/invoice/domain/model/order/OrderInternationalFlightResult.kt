package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** An international flight order as the invoice shows it. */
@Keep
data class OrderInternationalFlightResult(
    val items: List<OrderInternationalFlightItem>,
    val passengers: List<OrderInternationalFlightPassengerModel>,
    val custmerId: Int,
    val notificationEmail: String,
    val notificationCellphoneNumber: String,
    val description: String,
    val totalPrice: Long,
    val paidAmount: Long,
    val discountAmount: Int,
    val creationTime: String,
    val id: Int,
    val redeemableScores: OrderInternationalFlightRedeemableScoresModel,
    val mainProductType: String,
    val discountUsed: Boolean,
    val status: String
)
