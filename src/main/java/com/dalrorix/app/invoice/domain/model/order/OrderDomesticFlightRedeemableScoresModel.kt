package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** The loyalty scores a domestic flight order may spend. */
@Keep
data class OrderDomesticFlightRedeemableScoresModel(
    val isVisibleBox: Boolean,
    val isEnable: Boolean,
    val totalScores: Long,
    val redeemableScores: Double,
    val redeemableAmount: Long
)
