package com.dalrorix.app.hotel.presentation.detail.review

import android.view.View
import androidx.core.view.ViewCompat

/** Lets a tab's view scroll inside the hotel page's collapsing header. */
object ScrollViewUtils {
    fun setUp(view: View) {
        ViewCompat.setNestedScrollingEnabled(view, true)
    }
}
