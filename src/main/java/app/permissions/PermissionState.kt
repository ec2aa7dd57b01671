package app.permissions

import android.app.Activity

internal class PermissionState(
    val activity: Activity,
    val permissions: Array<String>
) {
    var listeners: PermissionListeners? = null
    var lastResultCode: Int? = null
    /**
     * Set to false once a request has been launched.
     */
    var canRequest: Boolean = true
}
