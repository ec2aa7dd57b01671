package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** The loyalty scores an order may spend: whether the box shows and is on, the scores and their worth. */
@Keep
data class RedeemableScoresModel(
    val isVisibleBox: Boolean,
    val isEnable: Boolean,
    val totalScores: Long,
    val redeemableScores: Double,
    val redeemableAmount: Long
)
