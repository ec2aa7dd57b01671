package app.pwa

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system's app settings, where the disabled browsers can be turned back on.
 */
class SettingsDialogListener(
    private val controller: WebViewController,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
