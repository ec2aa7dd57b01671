/*
 * Opens the system document picker for any type, narrowed by the MIME types last stored in
 * activity.externalLinks, with read access granted on the chosen URIs.
 */
package app.pwa

import android.content.Intent
import com.dalrorix.app.pwa.PwaActivity

class FilePickerLauncher(
    private val activity: PwaActivity,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        activity.resultLauncher.launch(
            Intent("android.intent.action.OPEN_DOCUMENT").apply {
                type = "*/*"
                // externalLinks must already be set, as PickerSourceSelectedHandler does before it
                // requests storage permission.
                putExtra("android.intent.extra.MIME_TYPES", activity.externalLinks.toTypedArray<String>())
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        )
    }
}
