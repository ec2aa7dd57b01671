package com.dalrorix.app.splash.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Fades the background out once the circular reveal has run.
 */
class RevealAnimatorListener(private val activity: SplashActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.fadeOutBackground.start()
    }
}
