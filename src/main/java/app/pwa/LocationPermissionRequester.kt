/*
 * Starts the activity's location permission request when invoked: without a requester it does
 * nothing, and it clears the last result code before either path.
 */
package app.pwa

import android.os.Build
import app.permissions.LaunchRequestAction
import app.permissions.NotifyDeniedAction
import com.dalrorix.app.pwa.PwaActivity

class LocationPermissionRequester(
    private val activity: PwaActivity,
) : () -> Unit {

    override fun invoke() {
        val requester = activity.locationPermissions ?: return
        val state = requester.state
        state.lastResultCode = 0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below API 31 the grant callback runs right away
            state.listeners?.onGranted?.invoke(0)
        } else {
            val launchRequest = LaunchRequestAction(requester)
            NotifyDeniedAction(requester, 0)
            // From API 31 the system request is launched through LaunchRequestAction, built on the
            // same requester whose state was just reset.
            launchRequest.invoke()
        }
    }
}
