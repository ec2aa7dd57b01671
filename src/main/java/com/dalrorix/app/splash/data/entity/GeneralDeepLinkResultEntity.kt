/*
 * Gson-parsed deep-link result that converts to the domain result.
 */
package com.dalrorix.app.splash.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.splash.domain.model.GeneralDeepLinkResult
import com.google.gson.annotations.SerializedName

@Keep
data class GeneralDeepLinkResultEntity(
    @SerializedName("action") val action: GeneralDeepLinkActionEntity?,
    @SerializedName("alertType") val alertType: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("link") val link: String?
) {
    /**
     * Arguments are positional in the order action, link, alertType, message, title, which differs
     * from this class's field order; a null action stays null.
     */
    fun toModel() = GeneralDeepLinkResult(
        action?.toModel(),
        link,
        alertType,
        message,
        title
    )
}
