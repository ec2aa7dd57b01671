/*
 * Wires the audio permission listeners so that a grant and a denial are both only logged.
 */
package app.pwa

import app.permissions.PermissionListeners

object AudioCallbacksSetup : (PermissionListeners) -> Unit {
    override fun invoke(listeners: PermissionListeners) {
        listeners.onGranted = AudioGrantLogger
        listeners.onDenied = AudioDenyLogger
    }
}
