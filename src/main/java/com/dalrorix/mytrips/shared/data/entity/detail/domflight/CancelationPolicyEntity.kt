/*
 * Holds one cancellation policy entry that Gson reads from the "text" and "value" JSON keys;
 * toModel returns a CancelationPolicyModel built with no arguments.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.domflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.domflight.CancelationPolicyModel

@Keep
data class CancelationPolicyEntity(
    @SerializedName("text") val text: String?,
    @SerializedName("value") val value: String?
) {
    fun toModel(): CancelationPolicyModel = CancelationPolicyModel()
}
