/*
 * Carries a guard rule's condition and message. toModel turns either null field into an empty
 * string.
 */
package com.dalrorix.app.shared.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.common.domain.model.PaxGuardRuleModel

@Keep
data class PaxGuardRuleEntity(
    val condition: String?,
    val message: String?
) {
    fun toModel() = PaxGuardRuleModel(
        condition = condition.orEmpty(),
        message = message.orEmpty()
    )
}
