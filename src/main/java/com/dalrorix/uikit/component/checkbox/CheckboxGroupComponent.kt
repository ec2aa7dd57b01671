/*
 * Vertical container that rebuilds its children from a list of CheckboxItem, creating one
 * CheckboxComponent per item in list order.
 */
package com.dalrorix.uikit.component.checkbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalrorix.uikit.component.checkbox.model.CheckboxItem
import java.util.ArrayList

class CheckboxGroupComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        this.orientation = VERTICAL
    }

    fun setData(checkboxes: ArrayList<CheckboxItem>) {
        // Clearing first makes each setData call replace the previous checkboxes instead of adding
        // to them. An empty list leaves the group empty.
        this.removeAllViews()

        for (item in checkboxes) {
            val checkbox = CheckboxComponent(context)

            checkbox.bind(
                text = item.text,
                checked = item.checked,
                checkboxOn = item.checkboxOn,
                checkboxOff = item.checkboxOff,
                trackOn = item.trackOn,
                trackOff = item.trackOff,
                textColor = item.textColor,
                isHtml = item.isHtml
            )

            // Each checkbox fills the group's width and takes only the height its content needs.
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )

            this.addView(checkbox, params)
        }
    }
}
