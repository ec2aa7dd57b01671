package com.dalrorix.core.extension

import android.view.View

/** Hides the view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Shows the view. */
fun View.visiable() {
    visibility = View.VISIBLE
}
