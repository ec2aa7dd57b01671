package com.dalrorix.app.pax.paxevolution.domain.model

import androidx.annotation.Keep

/**
 * A rule over the counts of all age groups, with the message shown when it is broken.
 */
@Keep
data class PaxGuardRuleModel(
    val condition: String,
    val message: String
)
