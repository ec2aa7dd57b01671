/*
 * Turns the chosen attachment source into a MIME type filter on the activity, then asks for
 * storage permission. The grant listener later reads that filter to open the picker.
 */
package app.pwa

import app.pwa.PwaConfig.imageMimeTypes
import app.pwa.PwaConfig.pdfMimeTypes
import app.pwa.PwaConfig.videoMimeTypes
import app.permissions.PermissionRequester
import com.dalrorix.app.pwa.PwaActivity

class PickerSourceSelectedHandler(
    private val activity: PwaActivity,
) : (AttachmentSource) -> Unit {

    override fun invoke(source: AttachmentSource) {
        when (source) {
            AttachmentSource.IMAGE,
            AttachmentSource.GALLERY,
            -> {
                // IMAGE and GALLERY share one filter: the six video types plus the three image
                // types.
                activity.externalLinks = videoMimeTypes + imageMimeTypes
                PermissionRequester.requestPermissions(activity.storagePermissions)
            }

            AttachmentSource.FILE -> {
                activity.externalLinks = videoMimeTypes + pdfMimeTypes
                PermissionRequester.requestPermissions(activity.storagePermissions)
            }
        }
    }
}
