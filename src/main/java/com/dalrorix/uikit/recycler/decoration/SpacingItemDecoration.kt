package com.dalrorix.uikit.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] pixels between the items of a horizontal list (none before the first). */
open class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
    }
}

/** The badge list's spacing between badges. */
class BadgeListDecoration(spacing: Int) : SpacingItemDecoration(spacing)

/**
 * Spacing of a gallery's horizontal list: [spacing] pixels between items, for at most [maxItems]
 * items, with the outer edges when [includeEdge]; [includeTop]/[includeBottom] add it above and
 * below too.
 */
class GallerySpacingItemDecoration(
    private val spacing: Int,
    private val maxItems: Int,
    private val includeEdge: Boolean,
    private val includeTop: Boolean,
    private val includeBottom: Boolean,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || position >= maxItems) return
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0 && !includeEdge) 0 else spacing
        outRect.right = if (last && includeEdge) spacing else 0
        if (includeTop) outRect.top = spacing
        if (includeBottom) outRect.bottom = spacing
    }
}
