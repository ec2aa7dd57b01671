/*
 * Adds spacing between a RecyclerView's items.
 */
package com.dalrorix.uikit.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {

    /** Puts the given space between the list's items (none before the first). */
    @JvmStatic
    fun addItemSpacing(recyclerView: RecyclerView, spacing: Int) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item past position 0 gets spacing on its right. For three items with
                // spacing 8, the first gets 0 and the others get 8. A NO_POSITION view gets none.
                if (parent.getChildAdapterPosition(view) > 0) outRect.set(0, 0, spacing, 0)
            }
        })
    }
}
