/*
 * Gson-parsed deep-link action whose nullable fields map into the domain action.
 */
package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.splash.domain.model.GeneralDeepLinkAction
import com.google.gson.annotations.SerializedName

@Keep
data class GeneralDeepLinkActionEntity(
    @SerializedName("link") val link: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("color") val color: String?
) {
    /**
     * Color is dropped here; only link and title reach GeneralDeepLinkAction.
     */
    fun toModel() = GeneralDeepLinkAction(
        link,
        title
    )
}
