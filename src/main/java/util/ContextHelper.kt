package util

import android.content.Context

/** Prepares a screen's context: reports the screen it shows. */
object ContextHelper {

    @JvmStatic
    fun prepare(context: Context) = tracking.ScreenTracker.track(context)
}
