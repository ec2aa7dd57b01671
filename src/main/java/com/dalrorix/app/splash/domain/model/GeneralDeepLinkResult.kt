package com.dalrorix.app.splash.domain.model

/**
 * A general deep link: type "alert" shows title and description with the optional button.
 */
data class GeneralDeepLinkResult(
    val button: GeneralDeepLinkAction?,
    val link: String?,
    val type: String?,
    val description: String?,
    val title: String?
)
