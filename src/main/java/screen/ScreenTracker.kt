package screen

import android.app.Activity

/** Sets up the reporting of the screen an activity shows. */
object ScreenTracker {

    @JvmStatic
    fun setup(activity: Activity) = tracking.ScreenTracker.trackScreen(activity)
}
