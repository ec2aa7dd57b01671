/*
 * Holds the score-redemption data for a domestic flight order and converts it to a domain model in
 * which null values become false, 0L or 0.0.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightRedeemableScoresModel

@Keep
data class OrderDomesticFlightRedeemableScoresEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?
) {
    /**
     * redeemableScores is the only Double, so its fallback is 0.0 rather than 0L.
     */
    fun toModel(): OrderDomesticFlightRedeemableScoresModel {
        return OrderDomesticFlightRedeemableScoresModel(
            isVisibleBox = isVisibleBox ?: false,
            isEnable = isEnable ?: false,
            totalScores = totalScores ?: 0L,
            redeemableScores = redeemableScores ?: 0.0,
            redeemableAmount = redeemableAmount ?: 0L
        )
    }
}
