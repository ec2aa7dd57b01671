/*
 * Puts a gap of 8 dp under every row, converted to pixels by screen density and truncated.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the saved passengers' rows.
 */
class PaxListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, a density of 2.75 gives 22 px.
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
