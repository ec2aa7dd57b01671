package com.dalrorix.app.pax.paxevolution.domain.model

import androidx.annotation.Keep

/**
 * One age group's count rule: its label, the count it starts with and the bounds it must keep.
 */
@Keep
data class PaxDefinitionModel(
    val label: String,
    val type: PaxType,
    val defaultValue: Int,
    val min: Int,
    val max: Int
)
