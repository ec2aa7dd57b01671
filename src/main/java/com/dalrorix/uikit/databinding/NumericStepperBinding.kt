/*
 * Binds the numeric stepper's minus and plus buttons and its value label from an already inflated
 * view. requireViewById throws at once if any id is missing.
 */
package com.dalrorix.uikit.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ir.jalvetix.R

/** The views of layout component_numeric_stepper. */
class NumericStepperBinding private constructor(
    private val rootView: View,
    val minusButton: View,
    val plusButton: View,
    val valueText: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = NumericStepperBinding(
            view, view.requireViewById(R.id.minusButton), view.requireViewById(R.id.plusButton), view.requireViewById(R.id.valueText)
        )
    }
}
