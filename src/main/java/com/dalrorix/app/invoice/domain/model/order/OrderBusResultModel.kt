package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A bus order as the invoice shows it. */
@Keep
data class OrderBusResultModel(
    val leadPassengerFirstName: String,
    val leadPassengerLastName: String,
    val gender: String,
    val seatsList: List<SeatModel>,
    val companyName: String,
    val companyCode: String,
    val departureDate: String,
    val departureTime: String,
    val busType: String,
    val orginCityName: String,
    val originCityCode: String,
    val destinationCityName: String,
    val destinationCityCode: String,
    val unitPrice: Long,
    val totalPrice: Long,
    val paidAmount: Long,
    val discountAmount: Long,
    val description: String,
    val orginTerminal: String,
    val destinationTerminal: String,
    val redeemableScores: RedeemableScoresModel,
    val discountUsed: Boolean,
    val mainProductType: String,
    val summary: OrderBusResultSummary
)
