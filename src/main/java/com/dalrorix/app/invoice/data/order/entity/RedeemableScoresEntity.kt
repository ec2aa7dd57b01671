/*
 * Carries nullable score-redemption figures and converts them to the domain model, turning null
 * flags into false and null numbers into zero.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel

@Keep
data class RedeemableScoresEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?,
) {
    /**
     * Only redeemableScores is a Double, so its default is 0.0 rather than 0L.
     */
    fun toModel() = RedeemableScoresModel(
        isVisibleBox = isVisibleBox ?: false,
        isEnable = isEnable ?: false,
        totalScores = totalScores ?: 0L,
        redeemableScores = redeemableScores ?: 0.0,
        redeemableAmount = redeemableAmount ?: 0L,
    )
}
