package com.dalrorix.app.homepage.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import ir.jalvetix.R

/**
 * Shows or hides a screen's empty state (the included layout_empty_state): its image, title,
 * description and button text; an empty text or a 0 image leaves that view as it is.
 */
object EmptyStateHelper {

    @JvmStatic
    @JvmOverloads
    fun showEmptyState(
        emptyState: ViewBinding,
        show: Boolean,
        title: String = "",
        description: String = "",
        buttonText: String = "",
        @DrawableRes imageRes: Int = 0
    ) {
        val root = emptyState.root
        root.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        if (title.isNotEmpty()) root.findViewById<TextView>(R.id.empty_state_title)!!.text = title
        if (description.isNotEmpty()) root.findViewById<TextView>(R.id.empty_state_description)!!.text = description
        if (buttonText.isNotEmpty()) root.findViewById<TextView>(R.id.empty_state_button)!!.text = buttonText
        if (imageRes != 0) root.findViewById<ImageView>(R.id.empty_state_image)!!.setImageResource(imageRes)
    }
}
