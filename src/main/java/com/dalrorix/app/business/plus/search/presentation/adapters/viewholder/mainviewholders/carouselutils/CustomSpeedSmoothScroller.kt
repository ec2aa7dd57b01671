package com.dalrorix.app.business.plus.search.presentation.adapters.viewholder.mainviewholders.carouselutils

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/** A smooth scroll slower than the default one (25 ms an inch), so a carousel's move can be followed. */
class CustomSpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
        MILLISECONDS_PER_INCH / displayMetrics.densityDpi

    private companion object {
        const val MILLISECONDS_PER_INCH = 100f
    }
}
