package com.dalrorix.app.hotel.presentation.detail.review

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Spaces the rows of a list: the vertical gap a dimension resource, the side margin in pixels. */
class SpacingItemDecoration(@DimenRes private val vertical: Int, private val horizontal: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = parent.resources.getDimensionPixelSize(vertical)
        outRect.set(horizontal, if (parent.getChildAdapterPosition(view) == 0) gap else 0, horizontal, gap)
    }
}
