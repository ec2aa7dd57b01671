package app.dialog

/**
 * Text colour of a dialog button.
 */
enum class ButtonColor {
    GRAY,
    BLUE,
    RED,
}
