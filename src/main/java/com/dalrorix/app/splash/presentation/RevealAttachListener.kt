package com.dalrorix.app.splash.presentation

import android.view.View

/**
 * Starts the circular reveal as soon as the reveal view is attached, in place of the delayed
 * fallback, and then stops listening.
 */
class RevealAttachListener(private val activity: SplashActivity) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        activity.handler?.removeCallbacksAndMessages(null)
        activity.startCircularReveal()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
