/*
 * Converts a passenger category definition with nullable fields into a domain model with fixed
 * fallbacks.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxevolution.domain.model.PaxDefinitionModel
import com.dalrorix.app.pax.paxevolution.domain.model.PaxType

@Keep
data class PaxDefinitionEntity(
    val label: String?,
    val type: String,
    val default: Int?,
    val min: Int?,
    val max: Int?
) {
    fun toModel(): PaxDefinitionModel {
        // Compares the raw type string with each PaxType's type value; any string that matches
        // none of them is treated as ADULT.
        val normalizedType = when (type) {
            PaxType.ADULT.type -> PaxType.ADULT
            PaxType.CHILD.type -> PaxType.CHILD
            PaxType.INFANT.type -> PaxType.INFANT
            else -> PaxType.ADULT
        }
        // Missing numbers fall back to 0 for default and min and to 100 for max, so all three null
        // gives 0, 0 and 100.
        return PaxDefinitionModel(
            label = label.orEmpty(),
            type = normalizedType,
            defaultValue = default ?: 0,
            min = min ?: 0,
            max = max ?: 100
        )
    }
}
