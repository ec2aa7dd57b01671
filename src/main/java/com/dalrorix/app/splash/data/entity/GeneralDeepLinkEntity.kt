package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import model.AlertPayload
import serialization.JsonField

@Keep
data class GeneralDeepLinkEntity(
    @JsonField("result") val result: GeneralDeepLinkResultEntity?
) {
    /**
     * A missing result still yields an AlertPayload, holding null instead of failing.
     */
    fun toModel() = AlertPayload(
        result?.toModel()
    )
}
