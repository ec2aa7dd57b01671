package com.dalrorix.mytrips.shared.data.entity.detail.domflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.domflight.CancelationPolicyModel

@Keep
data class CancelationPolicyEntity(
    @JsonName("text") val text: String?,
    @JsonName("value") val value: String?
) {
    fun toModel(): CancelationPolicyModel = CancelationPolicyModel()
}
