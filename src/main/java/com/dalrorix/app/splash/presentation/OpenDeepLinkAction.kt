package com.dalrorix.app.splash.presentation

import com.dalrorix.app.splash.domain.model.GeneralDeepLinkAction

/**
 * The button of the deep-link alert: opens the web app at the button's link.
 */
class OpenDeepLinkAction(
    private val activity: SplashActivity,
    private val button: GeneralDeepLinkAction
) : () -> Unit {
    override fun invoke() {
        activity.openPwa(button.link)
    }
}
