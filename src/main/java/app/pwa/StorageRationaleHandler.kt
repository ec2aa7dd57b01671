/*
 * On a storage denial, shows the rationale message and answers the pending web file chooser with
 * null, then clears it so it is not answered twice.
 */
package app.pwa

import app.util.Reflection
import com.dalrorix.app.pwa.PwaActivity
import ir.jalvetix.R

class StorageRationaleHandler(
    private val activity: PwaActivity,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        Reflection.showMessage(activity, R.string.need_read_external_storage_permission, null, null, null)
        activity.webViewController.filePathCallback?.onReceiveValue(null)
        activity.webViewController.filePathCallback = null
    }
}
