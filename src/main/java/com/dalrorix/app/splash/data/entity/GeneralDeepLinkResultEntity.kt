package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.splash.domain.model.GeneralDeepLinkResult
import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class GeneralDeepLinkResultEntity(
    @JsonField("action") val action: GeneralDeepLinkActionEntity?,
    @JsonField("alertType") val alertType: String?,
    @JsonField("message") val message: String?,
    @JsonField("title") val title: String?,
    @JsonField("link") val link: String?
) {
    /**
     * Positional arguments in a different order from the fields; the strings share one type, so a
     * wrong order compiles and silently swaps values.
     */
    fun toModel() = GeneralDeepLinkResult(
        action?.toModel(),
        link,
        alertType,
        message,
        title
    )
}
