/*
 * Wraps the parsed result field and converts it into an AlertPayload.
 */
package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.splash.domain.model.AlertPayload
import com.google.gson.annotations.SerializedName

@Keep
data class GeneralDeepLinkEntity(
    @SerializedName("result") val result: GeneralDeepLinkResultEntity?
) {
    /**
     * A missing result yields an AlertPayload holding null.
     */
    fun toModel() = AlertPayload(
        result?.toModel()
    )
}
