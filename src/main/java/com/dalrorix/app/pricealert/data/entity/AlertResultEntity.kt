package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pricealert.domain.model.AlertResultModel

@Keep
data class AlertResultEntity(
    val isHidden: Boolean,
    val persianName: String?,
    val fieldName: String?,
    var description: String?,
    val isMultiple: Boolean,
    val type: String?,
    var inputItems: List<InputTypeEntity>?
) {
    /**
     * inputItems may be null here, in which case the model gets null items. The raw type is
     * carried over as type.
     */
    fun toModel() = AlertResultModel(
        isHidden = isHidden,
        persianName = persianName,
        fieldName = fieldName,
        description = description,
        isMultiple = isMultiple,
        type = type,
        inputItems = inputItems?.map { it.toModel() }
    )
}
