/*
 * Describes a card with title, subtitle, icon, ctaTitle and ctaAction, plus showCondition,
 * showCount and a dismissive flag; every field may be null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ActionCardEntity(
    val ctaAction: String?,
    val ctaTitle: String?,
    val dismissive: Boolean?,
    val icon: String?,
    val id: Int?,
    val showCondition: ShowConditionEntity?,
    val showCount: Int?,
    val subtitle: String?,
    val title: String?
)
