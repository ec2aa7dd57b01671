/*
 * Shows the checkout steps as a row of equally wide labels, built once from a string array.
 * Progress is shown by each label's selected state, which the breadcrumb_step colour state list
 * turns into a colour. init marks step 0, and setCurrentStep can be called again at any time.
 */
package com.dalrorix.uikit.component.breadcrumb

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.jalvetix.R

/**
 * The checkout's steps in a row (passengers, invoice, payment); the current one and those before
 * it are marked.
 */
class BreadcrumbComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        context.resources.getStringArray(R.array.order_steps).forEach { title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColorStateList(context, R.color.breadcrumb_step))
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setCurrentStep(0)
    }

    fun setCurrentStep(index: Int) {
        for (i in 0 until childCount) {
            // Steps up to and including index are selected. With three steps, index 1 selects the
            // first two; a negative index selects none, and any index past the end selects all.
            getChildAt(i).isSelected = i <= index
        }
    }
}
