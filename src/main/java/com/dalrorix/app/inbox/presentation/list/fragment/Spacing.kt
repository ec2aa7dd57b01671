package com.dalrorix.app.inbox.presentation.list.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [space] pixels between a horizontal list's items. */
fun RecyclerView.addSpacing(space: Int) = addItemDecoration(Spacing(space, vertical = false))

/** Keeps [space] pixels between the given vertical list's items. */
fun RecyclerView.addVerticalSpacing(space: Int, list: RecyclerView) = list.addItemDecoration(Spacing(space, vertical = true))

private class Spacing(private val space: Int, private val vertical: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (vertical) outRect.top = space else outRect.left = space
    }
}
