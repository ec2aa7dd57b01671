package com.dalrorix.app.splash.presentation

import android.view.View

/**
 * The splash's retry button: fetches the config again. Once the views are set up (mode 1) it
 * also hides the error layout while the call runs.
 */
class SplashClickListener(
    private val activity: SplashActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 1) {
            activity.binding.errorLayout.visibility = View.GONE
        }
        activity.splashViewModel.fetchSplashData()
    }
}
