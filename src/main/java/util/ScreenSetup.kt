package util

import android.content.Context

/** Reports the screen being set up in the context's activity. */
object ScreenSetup {

    @JvmStatic
    fun setUp(context: Context?) = tracking.ScreenTracker.track(context)
}
