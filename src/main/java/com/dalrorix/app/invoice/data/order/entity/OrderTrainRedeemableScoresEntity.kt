/*
 * Holds a train order's redeemable-scores block as nullable fields and converts it to a
 * RedeemableScoresModel with defaults.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel

@Keep
data class OrderTrainRedeemableScoresEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?,
) {
    /**
     * Each null field becomes false, 0 or 0.0, so a payload with totalScores = null gives a model
     * with totalScores = 0.
     */
    fun toModel() = RedeemableScoresModel(
        isVisibleBox = isVisibleBox ?: false,
        isEnable = isEnable ?: false,
        totalScores = totalScores ?: 0,
        redeemableScores = redeemableScores ?: 0.0,
        redeemableAmount = redeemableAmount ?: 0
    )
}
