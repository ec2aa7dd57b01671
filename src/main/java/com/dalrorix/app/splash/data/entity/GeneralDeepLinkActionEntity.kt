package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.splash.domain.model.GeneralDeepLinkAction
import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class GeneralDeepLinkActionEntity(
    @JsonField("link") val link: String?,
    @JsonField("title") val title: String?,
    @JsonField("color") val color: String?
) {
    /**
     * Only link and title reach the model; color is not carried over.
     */
    fun toModel() = GeneralDeepLinkAction(
        link,
        title
    )
}
