package com.dalrorix.app.room.entity.loyalty

import androidx.annotation.Keep
import com.dalrorix.app.room.entity.LoyaltyScoreMilestone

/**
 * The head of the loyalty page: the score and level reached (the server's score milestone), and
 * the levels with the score each needs, which the page lists under it (historyItems).
 */
@Keep
class LoyaltyHistoryEntity(val milestone: LoyaltyScoreMilestone.Result) {

    val score: Double get() = milestone.score ?: 0.0
    val currentLevel: String? get() = milestone.currentLevel
    val nextLevel: String? get() = milestone.nextLevel
    val expiringScore: Double get() = milestone.expiringScore ?: 0.0
    val promotionText: String? get() = milestone.promotionText
    val historyItems: List<LoyaltyScoreMilestone.Level>? get() = milestone.levels
}
