package com.dalrorix.app.common

import android.graphics.Color
import android.view.View
import android.view.Window

/**
 * Lays the screens out under a transparent status bar with dark icons.
 */
object WindowUtils {

    @JvmStatic
    fun setupWindow(window: Window?, rootView: View?) {
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        rootView?.let { setupWindow(it) }
        window?.statusBarColor = Color.TRANSPARENT
    }

    /** A fragment's root: dark status bar icons, and room for the status bar above its content. */
    @JvmStatic
    fun setupWindow(rootView: View) {
        rootView.systemUiVisibility = rootView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        rootView.fitsSystemWindows = true
    }
}
