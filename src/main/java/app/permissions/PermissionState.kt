/*
 * Holds the mutable request data shared by requesters and actions; lastResultCode stays null until
 * requestPermissions runs, and canRequest starts true.
 */
package app.permissions

import android.app.Activity

internal class PermissionState(
    @JvmField val activity: Activity,
    @JvmField val permissions: Array<String>
) {
    @JvmField var listeners: PermissionListeners? = null
    @JvmField var lastResultCode: Int? = null
    var canRequest: Boolean = true
}
