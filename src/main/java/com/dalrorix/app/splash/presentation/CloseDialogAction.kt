package com.dalrorix.app.splash.presentation

/**
 * The close button of the deep-link alert: goes on to the web app without a link.
 */
class CloseDialogAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.openPwa(null)
    }
}
