/*
 * Asks the OS for audio permissions when the first resource of a web permission request is audio
 * capture; other resources and a null request do nothing.
 */
package app.pwa

import android.webkit.PermissionRequest
import app.permissions.PermissionRequester
import com.dalrorix.app.pwa.PwaActivity

class WebPermissionRequestHandler(
    private val activity: PwaActivity,
) : (PermissionRequest?) -> Unit {

    override fun invoke(request: PermissionRequest?) {
        val resource = request?.resources?.firstOrNull()
        if (resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
            PermissionRequester.requestPermissions(activity.audioPermissions)
        }
    }
}
