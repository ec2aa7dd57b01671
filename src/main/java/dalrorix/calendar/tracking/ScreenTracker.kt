/*
 * Logs a screen-view event to Firebase Analytics with the fixed screen name "calendar" and the
 * calling activity's simple class name as its screen class.
 */
package dalrorix.calendar.tracking

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports the screen a user opens to Firebase Analytics. */
object ScreenTracker {

    fun trackScreen(activity: Activity?) {
        // A null activity returns before Firebase is reached, so no event is logged.
        activity ?: return
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "calendar")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }
}
