package com.dalrorix.app.splash.domain.model

/**
 * The general deep link the server returned for a url; deepLink is null when it returned none.
 */
data class AlertPayload(
    val deepLink: GeneralDeepLinkResult?
)
