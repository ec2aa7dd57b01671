package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep
import com.dalrorix.app.invoice.presenter.model.InvoiceCardModel

/** A domestic flight order as the invoice shows it, with the card the invoice draws of it. */
@Keep
data class OrderDomesticFlightResultModel(
    val items: List<OrderDomesticFlightItemModel>,
    val passengers: List<OrderDomesticFlightPassengerModel>,
    val customerId: Long,
    val notificationEmail: String,
    val notificationCellphoneNumber: String,
    val description: String,
    val totalPrice: Long,
    val paidAmount: Long,
    val discountAmount: Long,
    val creationTime: String,
    val id: Long,
    val redeemableScores: OrderDomesticFlightRedeemableScoresModel,
    val mainProductType: String,
    val discountUsed: Boolean,
    val status: String,
    val invoiceCard: InvoiceCardModel
)
