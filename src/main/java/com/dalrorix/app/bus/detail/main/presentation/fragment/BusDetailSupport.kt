package com.dalrorix.app.bus.detail.main.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Holds the arguments a screen was opened with, under the id given. */
class BundleHolder(val id: Int) {
    var arguments: Any? = null
}

/** The bus detail's event helper; the screen keeps one and calls none of its members. */
class EventHelper

/** The bus detail's layout helper; the screen keeps one and calls none of its members. */
class LayoutUtils

object BundleUtils {
    /** The argument naming the page this screen was opened from. */
    const val OPEN_PAGE = "openPage"

    fun getOpenPage(arguments: Bundle?): String? = arguments?.getString(OPEN_PAGE)
}

object WindowInsetsHelper {
    /** Keeps the view's content between the status bar and the navigation bar. */
    fun applyInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { root, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.setPadding(0, bars.top, 0, bars.bottom)
            insets
        }
    }
}

/** The info tab's way back to the detail: its seat button opens the seat tab. */
class BusInfoFragmentCallback(private val fragment: BusDetailFragment) {
    fun onSelectSeat() {
        fragment.binding.busViewPager.currentItem = SEAT_TAB
    }

    companion object {
        const val SEAT_TAB = 1
    }
}
