package app.dialog

import android.app.Dialog
import android.view.View

/**
 * Runs the button's action, then dismisses the dialog.
 */
class ButtonClickListener(
    private val model: DialogButton,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        model.action?.invoke()
        dialog.dismiss()
    }
}
