package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A train order as the invoice shows it; obsoleteValue keeps the order's reply as JSON. */
@Keep
data class OrderTrainResultModel(
    val orderId: String,
    val totalPrice: Long,
    val details: List<OrderTrainItemModel>,
    val passengers: List<OrderTrainPassengerModel>,
    val paidAmount: Long,
    val discountAmount: Long,
    val discountUsed: Boolean,
    val description: String,
    val customerId: String,
    val notificationEmail: String,
    val notificationCellphoneNumber: String,
    val creationTime: String,
    val redeemableScores: RedeemableScoresModel,
    val mainProductType: String,
    val status: String,
    val obsoleteValue: String
)
