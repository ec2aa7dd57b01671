/*
 * Binds a passenger row's title, description, error text and numeric stepper, either from an
 * existing view or by inflating component_pax_row first.
 */
package com.dalrorix.uikit.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dalrorix.uikit.component.numericstepper.NumericStepperComponent
import ir.jalvetix.R

/** The views of layout component_pax_row. */
class PaxRowBinding private constructor(
    private val rootView: View,
    val titleTxt: TextView,
    val descTxt: TextView,
    val errorTxt: TextView,
    val stepperCmp: NumericStepperComponent,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = PaxRowBinding(
            view, view.requireViewById(R.id.titleTxt), view.requireViewById(R.id.descTxt),
            view.requireViewById(R.id.errorTxt), view.requireViewById(R.id.stepperCmp)
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaxRowBinding {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params. It is then added by hand only when asked, and a null parent leaves it
            // detached.
            val view = inflater.inflate(R.layout.component_pax_row, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
