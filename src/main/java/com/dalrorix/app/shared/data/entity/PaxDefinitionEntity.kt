/*
 * Holds one passenger-type definition nested in the rules response and maps it to the domain
 * model, filling in defaults for missing values.
 */
package com.dalrorix.app.shared.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.common.domain.model.PaxDefinitionModel
import com.dalrorix.app.common.domain.model.PaxType

@Keep
data class PaxDefinitionEntity(
    val label: String?,
    val type: String,
    val default: Int?,
    val min: Int?,
    val max: Int?
) {
    /**
     * An unknown type string falls back to ADULT. Missing bounds become default 0, min 0 and max
     * 100.
     */
    fun toModel() = PaxDefinitionModel(
        label = label.orEmpty(),
        type = when (type) {
            PaxType.ADULT.type -> PaxType.ADULT
            PaxType.CHILD.type -> PaxType.CHILD
            PaxType.INFANT.type -> PaxType.INFANT
            else -> PaxType.ADULT
        },
        default = default ?: 0,
        min = min ?: 0,
        max = max ?: 100
    )
}
