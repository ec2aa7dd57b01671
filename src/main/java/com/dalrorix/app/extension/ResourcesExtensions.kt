package com.dalrorix.app.extension

import android.content.res.Resources

object ResourcesExtensions {
    /** The system status bar's height in pixels, 0 where the system names none. */
    fun statusBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
