/*
 * Reports taps on a list's rows to a listener. Each touch is checked against the row under it, and
 * a gesture detector decides whether the touch ended as a single tap. If so, the listener gets
 * that row's view and adapter position.
 */
package com.dalrorix.app.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Tells which row of a list was tapped. */
class RecyclerItemClickListener(context: Context, private val listener: OnItemClickListener) :
    RecyclerView.SimpleOnItemTouchListener() {

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // The detector sees events only over a row, because && short-circuits.
        if (child != null && detector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child))
        }
        // Returning false leaves scrolling and the rows' own touches working.
        return false
    }
}
