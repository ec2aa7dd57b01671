/*
 * Makes the created, started, paused, stopped, save-state and destroyed callbacks final no-ops,
 * leaving onActivityResumed abstract for subclasses such as PermissionResumeListener to implement.
 */
package app.permissions

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {

    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    final override fun onActivityStarted(activity: Activity) {}

    final override fun onActivityPaused(activity: Activity) {}

    final override fun onActivityStopped(activity: Activity) {}

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    final override fun onActivityDestroyed(activity: Activity) {}
}
