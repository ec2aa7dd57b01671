/*
 * Models a loyalty score response that adds a "result" object to the IndraApiRoot base. Result
 * carries the current and next level, the month, the scores, the promotion text and an ordered
 * list of Level milestones. It overrides equals and hashCode so two results compare by content,
 * not by id. Level is a plain data class of score, slug name, title, type and image path.
 */
package com.dalrorix.app.room.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class LoyaltyScoreMilestone : IndraApiRoot() {

    @SerializedName("result")
    var result: Result? = null

    /**
     * id defaults to 0 when absent and takes no part in equals or hashCode.
     */
    @Keep
    data class Result(
        var id: Int = 0,
        @SerializedName("currentSlugName") val currentSlugName: String?,
        @SerializedName("currentLevel") val currentLevel: String?,
        @SerializedName("nextSlugName") val nextSlugName: String?,
        @SerializedName("currentMonth") val currentMonth: String?,
        @SerializedName("expiringScore") val expiringScore: Double?,
        @SerializedName("levels") val levels: List<Level>?,
        @SerializedName("nextLevel") val nextLevel: String?,
        @SerializedName("promotionText") val promotionText: String?,
        @SerializedName("score") val score: Double?
    ) {
        // Two distinct results are only equal when every field is present on both sides and matches.
        override fun equals(other: Any?): Boolean {
            // Checked first so that a result with missing fields still equals itself, which the
            // presence checks below would otherwise deny.
            if (this === other) return true
            // Anything that is not a non-null Result is unequal.
            if (other !is Result) return false

            if (other.currentLevel.isNullOrEmpty() || currentLevel.isNullOrEmpty()) return false
            if (nextLevel.isNullOrEmpty() || other.nextLevel.isNullOrEmpty()) return false

            if (currentMonth.isNullOrEmpty() || other.currentMonth.isNullOrEmpty()) return false
            if (promotionText.isNullOrEmpty() || other.promotionText.isNullOrEmpty()) return false
            if (currentSlugName.isNullOrEmpty() || other.currentSlugName.isNullOrEmpty()) return false
            if (nextSlugName.isNullOrEmpty() || other.nextSlugName.isNullOrEmpty()) return false

            if (other.score == null || score == null) return false
            if (other.expiringScore == null || expiringScore == null) return false

            // An empty levels list counts as missing, just like null.
            if (other.levels.isNullOrEmpty() || levels.isNullOrEmpty()) return false

            // Reached only when every field is present on both sides, so these comparisons never
            // see null.
            if (other.currentLevel != currentLevel) return false
            if (other.nextLevel != nextLevel) return false
            if (other.currentMonth != currentMonth) return false
            if (other.expiringScore != expiringScore) return false
            if (other.promotionText != promotionText) return false
            if (other.currentSlugName != currentSlugName) return false
            if (other.nextSlugName != nextSlugName) return false
            if (other.score != score) return false

            // After the empty checks both lists exist, so the !! below cannot throw; a size
            // mismatch such as 3 versus 4 levels ends the comparison here.
            if (other.levels?.size != levels?.size) return false
            for (i in other.levels!!.indices) {
                val otherLevelItem = other.levels!![i]
                // Levels are compared index by index, so the same milestones in a different order
                // make the results unequal.
                if (otherLevelItem.score != levels!![i].score) return false
                if (otherLevelItem.slugName != levels!![i].slugName) return false
                if (otherLevelItem.title != levels!![i].title) return false
                if (otherLevelItem.type != levels!![i].type) return false
                if (otherLevelItem.imagePath != levels!![i].imagePath) return false
            }
            return true
        }

        // Built only from fields that equals compares, so id does not affect it.
        override fun hashCode(): Int =
            listOf(currentLevel, nextLevel, currentMonth, promotionText, currentSlugName, nextSlugName).hashCode()
    }

    @Keep
    data class Level(
        @SerializedName("score") val score: Double,
        @SerializedName("slugName") val slugName: String,
        @SerializedName("title") val title: String,
        @SerializedName("type") val type: String,
        @SerializedName("imagePath") val imagePath: String
    )
}
