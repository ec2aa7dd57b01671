/*
 * Holds the nullable score-redemption data for an international-flight order and maps it to the
 * domain model, with missing flags set to false and missing numbers set to zero.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightRedeemableScoresModel

@Keep
data class OrderInternationalFlightRedeemableScoresEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?
) {
    fun toModel(): OrderInternationalFlightRedeemableScoresModel {
        // totalScores arrives as a Long but is passed on as an Int, so it is converted before the
        // default is applied.
        return OrderInternationalFlightRedeemableScoresModel(
            isVisibleBox ?: false,
            isEnable ?: false,
            totalScores?.toInt() ?: 0,
            redeemableScores ?: 0.0,
            redeemableAmount ?: 0L
        )
    }
}
