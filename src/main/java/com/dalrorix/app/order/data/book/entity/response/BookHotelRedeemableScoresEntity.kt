/*
 * Turns a nullable reply about redeemable scores into a domain model with no nulls: each missing
 * flag becomes false and each missing number becomes zero.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel

@Keep
data class BookHotelRedeemableScoresEntity(
    val isVisibleBox: Boolean?,
    val isEnable: Boolean?,
    val totalScores: Long?,
    val redeemableScores: Double?,
    val redeemableAmount: Long?
) {
    fun toModel(): RedeemableScoresModel {
        // For example, a reply with only totalScores = 500 gives false, false, 500, 0.0 and 0.
        return RedeemableScoresModel(
            isVisibleBox = isVisibleBox ?: false,
            isEnable = isEnable ?: false,
            totalScores = totalScores ?: 0,
            redeemableScores = redeemableScores ?: 0.0,
            redeemableAmount = redeemableAmount ?: 0
        )
    }
}
