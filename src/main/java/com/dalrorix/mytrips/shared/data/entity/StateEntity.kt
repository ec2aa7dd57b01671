package com.dalrorix.mytrips.shared.data.entity

import com.dalrorix.mytrips.shared.domain.model.StateModel
import com.dalrorix.mytrips.shared.domain.model.StateType
import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
data class StateEntity(
    @field:JsonName("backgroundColor") val backgroundColor: String?,
    @field:JsonName("message") val message: String?,
    @field:JsonName("name") val name: String?,
    @field:JsonName("textColor") val textColor: String?,
    @field:JsonName("type") val type: StateType?,
) {
    /**
     * Positional: four String? values sit together, so order must match StateModel's constructor.
     */
    fun toModel() = StateModel(
        backgroundColor,
        message,
        name,
        textColor,
        type,
    )
}
