/*
 * Lays out items in a grid fixed at three spans and routes every smooth scroll through a
 * CustomSpeedSmoothScroller aimed at the requested adapter position.
 */
package com.dalrorix.app.business.plus.search.presentation.adapters.viewholder.mainviewholders.carouselutils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomSpeedGridLayoutManager(context: Context) : GridLayoutManager(context, 3) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // The scroller is built from the RecyclerView's own context, and its target must be set
        // before startSmoothScroll runs.
        val smoothScroller = CustomSpeedSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
