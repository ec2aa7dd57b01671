/*
 * Has the same five fields and null defaults as RedeemableScoresEntity, but maps to
 * RedeemableScoresOrderTourResponseModel instead.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresOrderTourResponseModel

@Keep
data class RedeemableScoresOrderTourResponseEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?,
) {
    /**
     * A missing totalScores becomes 0L, so the model cannot tell an absent value from a real zero.
     */
    fun toModel() = RedeemableScoresOrderTourResponseModel(
        isVisibleBox = isVisibleBox ?: false,
        isEnable = isEnable ?: false,
        totalScores = totalScores ?: 0L,
        redeemableScores = redeemableScores ?: 0.0,
        redeemableAmount = redeemableAmount ?: 0L,
    )
}
