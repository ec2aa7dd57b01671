/*
 * Holds the fields of one action card as immutable values, which @Keep keeps through code
 * shrinking.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class ActionCardModel(
    val ctaAction: String,
    val ctaTitle: String,
    val dismissive: Boolean,
    val icon: String,
    val id: Int,
    val showCondition: ShowConditionModel,
    val showCount: Int,
    val subtitle: String,
    val title: String
)
