package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel

/** A hotel order as the server keeps it: its contact, prices, loyalty scores and booking. */
@Keep
data class BookHotelResultModel(
    val userUniqueNumner: Any,
    val notificationEmail: String,
    val notificationCellphoneNumber: String,
    val description: String,
    val totalPrice: Long,
    val paidAmount: Long,
    val discountAmount: Long,
    val creationTime: String,
    val id: String,
    val redeemableScores: RedeemableScoresModel,
    val discountUsed: Boolean,
    val details: BookHotelDetailsModel,
    val mainProductType: String
)
