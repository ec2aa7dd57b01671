package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** The loyalty scores an international flight order may spend. */
@Keep
data class OrderInternationalFlightRedeemableScoresModel(
    val isVisibleBox: Boolean,
    val isEnable: Boolean,
    val totalScores: Int,
    val redeemableScores: Double,
    val redeemableAmount: Long
)
