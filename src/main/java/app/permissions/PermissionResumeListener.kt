/*
 * A one-shot lifecycle listener: when the given activity next resumes, it reports whether posting
 * notifications is allowed and then unregisters itself from the application. Resumes of other
 * activities are ignored, so it stays registered until the target activity resumes.
 */
package app.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

internal class PermissionResumeListener(
    private val activity: Activity,
    private val onGranted: (() -> Unit)?,
    private val onDenied: (() -> Unit)?
) : ActivityCallbacksAdapter() {

    override fun onActivityResumed(activityResumed: Activity) {
        if (activityResumed == this.activity) {
            // Below SDK 33 notifications need no runtime permission, so this counts as granted.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) || ContextCompat.checkSelfPermission(this.activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                this.onGranted?.invoke()
            } else {
                this.onDenied?.invoke()
            }
            // Unregistering after the first match keeps later resumes of the same activity from
            // firing the callbacks again.
            this@PermissionResumeListener.activity.application.unregisterActivityLifecycleCallbacks(
                this@PermissionResumeListener
            )
        }
    }
}
