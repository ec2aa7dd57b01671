/*
 * Holds a state's display data parsed from JSON by Gson and maps it one-to-one onto StateModel.
 */
package com.dalrorix.mytrips.shared.data.entity

import com.dalrorix.mytrips.shared.domain.model.StateModel
import com.dalrorix.mytrips.shared.domain.model.StateType
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class StateEntity(
    @field:SerializedName("backgroundColor") val backgroundColor: String?,
    @field:SerializedName("message") val message: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("textColor") val textColor: String?,
    @field:SerializedName("type") val type: StateType?,
) {
    /**
     * Passed positionally in StateModel's parameter order; type arrives from Gson already as
     * StateType, so nothing is converted.
     */
    fun toModel() = StateModel(
        backgroundColor,
        message,
        name,
        textColor,
        type,
    )
}
