package tracking

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports the screen a user opens to Firebase Analytics, named by its activity. */
object ScreenTracker {

    @JvmStatic
    fun trackScreen(activity: Activity?) {
        activity ?: return
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }

    /** The same, for the activity the context belongs to. */
    @JvmStatic
    fun track(context: Context?) {
        var current = context
        while (current is ContextWrapper && current !is Activity) current = current.baseContext
        trackScreen(current as? Activity)
    }
}

/** Reports the screen this activity shows. */
fun Activity.track() = ScreenTracker.trackScreen(this)
