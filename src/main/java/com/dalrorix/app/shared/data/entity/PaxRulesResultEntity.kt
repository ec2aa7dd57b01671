/*
 * Groups guard rules and pax definitions and maps each element to its model. A null list maps to
 * an empty list.
 */
package com.dalrorix.app.shared.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.common.domain.model.PaxRulesResultModel

@Keep
data class PaxRulesResultEntity(
    val guardRules: List<PaxGuardRuleEntity>?,
    val definitions: List<PaxDefinitionEntity>?
) {
    fun toModel() = PaxRulesResultModel(
        guardRules = guardRules?.map { it.toModel() }.orEmpty(),
        definitions = definitions?.map { it.toModel() }.orEmpty()
    )
}
