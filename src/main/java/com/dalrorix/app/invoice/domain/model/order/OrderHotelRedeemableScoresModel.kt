/*
 * Two flags for box visibility and enabling, plus three Long values: total scores, redeemable
 * scores and redeemable amount.
 */
package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

@Keep
data class OrderHotelRedeemableScoresModel(
    val isVisibleBox: Boolean,
    val isEnable: Boolean,
    val totalScores: Long,
    val redeemableScores: Long,
    val redeemableAmount: Long,
)
