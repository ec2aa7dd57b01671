/*
 * One selectable input item, copied field by field into an InputTypeModel; selected is the only
 * mutable field.
 */
package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pricealert.domain.model.InputTypeModel

@Keep
data class InputTypeEntity(
    val disabled: Boolean,
    val group: String?,
    var selected: Boolean,
    val text: String?,
    val value: String?
) {
    fun toModel() = InputTypeModel(
        disabled = disabled,
        group = group,
        selected = selected,
        text = text,
        value = value
    )
}
