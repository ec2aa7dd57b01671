/*
 * Wires the storage permission listeners: a grant opens the document picker, and a denial shows a
 * rationale and cancels the web file request.
 */
package app.pwa

import app.permissions.PermissionListeners
import com.dalrorix.app.pwa.PwaActivity

class FileCallbacksSetup(
    private val activity: PwaActivity,
) : (PermissionListeners) -> Unit {

    override fun invoke(listeners: PermissionListeners) {
        listeners.onGranted = FilePickerLauncher(activity)
        listeners.onDenied = StorageRationaleHandler(activity)
    }
}
