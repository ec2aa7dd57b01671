package app.util

import android.app.Activity
import android.app.AlertDialog
import ir.jalvetix.R

/**
 * Shows a message in a dialog, with the title and button text given or a close button.
 */
object Reflection {

    @JvmStatic
    fun showMessage(
        activity: Activity,
        messageRes: Int,
        title: String?,
        buttonText: String?,
        onClick: (() -> Unit)?
    ) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(messageRes)
            .setPositiveButton(buttonText ?: activity.getString(R.string.close)) { dialog, _ ->
                onClick?.invoke()
                dialog.dismiss()
            }
            .show()
    }
}
