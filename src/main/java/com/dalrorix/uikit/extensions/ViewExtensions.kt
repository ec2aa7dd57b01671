package com.dalrorix.uikit.extensions

import android.content.Context
import android.view.View

/** [value] density-independent pixels in pixels. */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * The space above the button's background. Material 1.2.1 (the version linked here) has no
 * setter for it, so it is kept as the button's top margin.
 */
var com.google.android.material.button.MaterialButton.insetTop: Int
    get() = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    set(value) {
        (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.topMargin = value
    }

/** The space below the button's background, kept as its bottom margin (see [insetTop]). */
var com.google.android.material.button.MaterialButton.insetBottom: Int
    get() = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    set(value) {
        (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.bottomMargin = value
    }

/** [dp] density-independent pixels in pixels. */
fun dpToPx(context: Context, dp: Int): Int = context.dp(dp)

/** Shows the view when [visible], else hides it (gone). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
