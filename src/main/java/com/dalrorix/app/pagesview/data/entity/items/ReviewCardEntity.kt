/*
 * Describes one review card; every field is nullable, and showCondition nests a
 * ShowConditionEntity of three nullable strings.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ReviewCardEntity(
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
