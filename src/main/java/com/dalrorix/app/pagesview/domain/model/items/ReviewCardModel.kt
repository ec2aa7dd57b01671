/*
 * Carries a review card's texts, call-to-action, id, show condition and show count; only
 * ratingUserSelected is a var, so only it can change after construction.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class ReviewCardModel(
    val ctaAction: String,
    val ctaTitle: String,
    val dismissive: Boolean,
    val icon: String,
    val id: Int,
    val showCondition: ShowConditionModel,
    val showCount: Int,
    val subtitle: String,
    val title: String,
    var ratingUserSelected: Int
)
