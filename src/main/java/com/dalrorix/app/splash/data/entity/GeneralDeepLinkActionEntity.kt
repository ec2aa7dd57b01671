package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import model.GeneralDeepLinkAction
import serialization.JsonField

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
