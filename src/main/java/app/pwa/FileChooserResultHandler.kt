package app.pwa

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dalrorix.app.pwa.PwaActivity

/**
 * Hands the files picked in the document picker to the web page's file chooser; a cancelled
 * pick hands on none.
 */
class FileChooserResultHandler(private val activity: PwaActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        val files = if (result.resultCode == Activity.RESULT_OK && data != null) {
            val uris = ArrayList<Uri>()
            val clipData = data.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) uris.add(clipData.getItemAt(i).uri)
            } else {
                data.data?.let { uris.add(it) }
            }
            uris
        } else {
            null
        }
        activity.webViewController.handleFileChooserResult(files)
    }
}
