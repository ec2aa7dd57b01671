package com.dalrorix.app.splash.domain.model

/**
 * The button of a deep-link alert: its link and its text.
 */
data class GeneralDeepLinkAction(
    val link: String?,
    val text: String?
)
