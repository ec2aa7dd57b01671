package app.dialog

/**
 * A dialog button: its text, its colour and what a click runs before the dialog closes.
 */
class DialogButton(
    val text: String,
    val color: ButtonColor,
    val action: (() -> Unit)?
)
