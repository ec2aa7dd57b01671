/*
 * Holds the nullable guard-rule and definition lists from the rules response and turns them into a
 * PaxRulesModel by calling each element's own toModel.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxevolution.domain.model.PaxRulesModel

@Keep
data class PaxRulesResultEntity(

    val guardRules: List<PaxGuardRuleEntity>?,
    val definitions: List<PaxDefinitionEntity>?

) {
    fun toModel(): PaxRulesModel {

        // A missing list becomes an empty one, so the model always receives non-null lists.
        val guards = guardRules?.map { it.toModel() } ?: emptyList()
        val defs = definitions?.map { it.toModel() } ?: emptyList()

        return PaxRulesModel(guards, defs)
    }
}
