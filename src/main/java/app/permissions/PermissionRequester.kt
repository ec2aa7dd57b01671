/*
 * Checks whether an activity already holds each requested permission and, if any is missing,
 * starts the system request through RequestAction. requestPermissions works on the requester's
 * shared PermissionState: it resets lastResultCode and reads canRequest and the listeners, while
 * RequestAction clears canRequest before launching. When every applicable permission is already
 * granted, onGranted receives 0 and no request is launched.
 */
package app.permissions

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.log.Logger

internal class PermissionRequester(
    val state: PermissionState,
    launcher: ActivityResultLauncher<*>
) {
    @Suppress("UNCHECKED_CAST")
    val launcher = launcher as ActivityResultLauncher<Array<String>>

    companion object {

        @JvmStatic
        fun requestPermissions(requester: PermissionRequester) {
            requester.state.run {
                // Reset on every call, so a result from an earlier request does not carry over.
                lastResultCode = 0

                var allGranted = true
                for (permission in permissions) {
                    // Permissions absent from the map have no minimum and are always checked;
                    // READ_EXTERNAL_STORAGE is skipped below JELLY_BEAN and so counts as granted
                    // there.
                    val minSdk = PermissionUtil.minSdkByPermission[permission]
                    // permissions newer than the running SDK are not checked
                    if (minSdk == null || Build.VERSION.SDK_INT >= minSdk) {
                        val granted = try {
                            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                        } catch (error: RuntimeException) {
                            Logger.e(error)
                            false
                        }
                        if (!granted) {
                            allGranted = false
                            // One missing permission is enough to launch, so the remaining ones
                            // are not checked; an empty array leaves allGranted true and goes
                            // straight to onGranted.
                            break
                        }
                    }
                }

                if (allGranted) {
                    Logger.d("@SD launch: PermissionUtil.hasSelfPermissions ")
                    listeners?.onGranted?.invoke(0)
                } else {
                    val requestAction = RequestAction(requester)
                    NotifyGrantedAction(requester, 0)

                    // After an earlier launch has cleared canRequest, and no permission wants a
                    // rationale, the request is launched and the method returns here.
                    if (!canRequest) {
                        if (!PermissionUtil.hasAnyPermission(activity, *permissions)) {
                            requestAction()
                            return
                        }
                    }
                    requestAction()
                }
            }
        }
    }
}
