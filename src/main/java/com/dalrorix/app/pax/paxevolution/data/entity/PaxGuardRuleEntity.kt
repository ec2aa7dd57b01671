/*
 * Pairs a rule condition string with its message and converts both for the domain model, turning
 * null into an empty string.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxevolution.domain.model.PaxGuardRuleModel

@Keep
data class PaxGuardRuleEntity(
    val condition: String?,
    val message: String?
) {
    fun toModel(): PaxGuardRuleModel {
        return PaxGuardRuleModel(
            condition = condition.orEmpty(),
            message = message.orEmpty()
        )
    }
}
