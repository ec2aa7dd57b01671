/*
 * A focusable PopupWindow sized to its content, holding a vertical LinearLayout. SortMenu.show
 * adds one row per choice through addItem and then shows the popup under its anchor.
 */
package com.dalrorix.app.global.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dalrorix.app.utils.ViewUtils

/** The popup of the sort menu: one row a choice. */
class SortMenuPopup(private val context: Context) : PopupWindow(
    LinearLayout(context).apply { orientation = LinearLayout.VERTICAL },
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    init {
        // Gives the popup a white background.
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun addItem(title: String, selected: Boolean, onClick: () -> Unit) {
        val row = TextView(context).apply {
            text = title
            // Keeps the row's current typeface and only switches it to bold for the selected
            // choice.
            setTypeface(typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
            // Twelve dp on every side, converted to pixels by ViewUtils.dpToPx.
            val padding = ViewUtils.dpToPx(12)
            setPadding(padding, padding, padding, padding)
            // A tap only runs onClick and does not dismiss the popup; show returns the popup so
            // its caller can.
            setOnClickListener { onClick() }
        }
        (contentView as LinearLayout).addView(row)
    }
}
