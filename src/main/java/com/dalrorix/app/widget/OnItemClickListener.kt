package com.dalrorix.app.widget

import android.view.View

/** A tap on a list's row: its position, the row's kind and view. */
interface OnItemClickListener {
    fun onItemClick(position: Int, type: Int, view: View)
}
