/*
 * Renders a horizontal, end-aligned row of clickable text labels with a chevron image between
 * neighbouring labels. setItems rebuilds every child from the given list each time it is called.
 */
package com.dalrorix.uikit.component.textnavigation

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.jalvetix.R
import com.dalrorix.uikit.component.textnavigation.model.NavigationItem

class TextNavigation(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        const val defaultValue = 0
    }

    init {
        gravity = Gravity.END
    }

    /**
     * A fresh chevron is built for each gap because one view cannot be added to a parent twice.
     * The padding values are raw pixels.
     */
    private fun getImageView(): ImageView {
        return ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_left_plus_10dp))
            setPadding(5, 20, 5, 0)
        }
    }

    /**
     * Three items give five children: text, chevron, text, chevron, text. An empty list leaves the
     * layout with no children.
     */
    fun setItems(list: List<NavigationItem>) {
        removeAllViews()
        for ((index, item) in list.withIndex()) {
            val isEndOfList = index == list.size - 1
            val textView = TextView(context)
            textView.apply {
                setPadding(10, 5, 10, 5)
                // The resource-only setTextAppearance overload exists from API 23, so older
                // devices use the deprecated overload that takes a Context.
                if (Build.VERSION.SDK_INT >= 23) {
                    setTextAppearance(R.style.TextAppearance_AlibabaComponents_Caption)
                } else {
                    setTextAppearance(context, R.style.TextAppearance_AlibabaComponents_Caption)
                }
                gravity = Gravity.RIGHT
                // Every label gets a listener, so it is clickable even when onClick is null and a
                // tap then does nothing.
                setOnClickListener { item.onClick?.invoke() }
                // The colour is a resource id resolved against the context. A null colour keeps
                // the style's text colour.
                item.color?.apply {
                    setTextColor(ContextCompat.getColor(context, this))
                }
                text = item.text
            }
            addView(textView)
            if (!isEndOfList) {
                val imageView = getImageView()
                addView(imageView)
            }
        }
    }
}
