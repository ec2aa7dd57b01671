package com.dalrorix.app.pax.paxevolution.domain.model

import androidx.annotation.Keep

/**
 * The pax rules of a business: guard rules over the counts and one definition an age group.
 */
@Keep
data class PaxRulesModel(
    val guardRules: List<PaxGuardRuleModel>,
    val definitions: List<PaxDefinitionModel>
)
