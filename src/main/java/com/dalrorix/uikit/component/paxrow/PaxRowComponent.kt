/*
 * Lays out one row with a title, a description and a numeric stepper, and hands the stepper its
 * range, count and listeners. Call bind before relying on taps, because bind replaces the
 * stepper's own plus and minus click handlers with the ones below. setMinValue and setMaxValue go
 * through the stepper's range setters, which keep the shown count inside the range and refresh
 * both buttons.
 */
package com.dalrorix.uikit.component.paxrow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ir.jalvetix.R
import tc0.PaxRowBinding


class PaxRowComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    var binding: PaxRowBinding? = null

    init {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.component_pax_row, this, false)

        addView(view)

        /******
         * Android view binding of the inflated row
         */
        binding = PaxRowBinding.bind(view)

    }

    /*********
     * Shows title and description and sets up the stepper with the minimum, the count and the listeners.
     */
    fun bind(
        title: String?,
        description: String?,
        paxMinValue: Int,
        paxCount : Int,
        stepListener: ((Boolean, Int, Int, Int) -> Unit)?,
        disableButtonClickListener: ((Boolean, Int, Int, Int, Boolean) -> Unit)?,
    ) {
        binding?.titleText?.text = title
        binding?.descriptionText?.text = description
        binding?.numericStepper?.apply {
            this.minValue = paxMinValue
            // The upper bound is fixed at 100 here, and each range setter already clamps the count
            // when it is assigned.
            maxValue = 100
            value = paxCount
            this.stepListener = stepListener
            this.disableButtonClickListener = disableButtonClickListener
            // keep the count inside the stepper's range
            val current = value
            // For example, paxMinValue 1 with paxCount 0 shows 1 and disables minus, while
            // paxCount 150 shows 100 and disables plus.
            if (minValue > current) {
                value = minValue
            } else if (maxValue < current) {
                value = maxValue
            }
            updateButtonStates()

            // These handlers replace the ones the stepper sets up in its own init. They pass the
            // direction first, then the new value, the minimum and the maximum, in that order.
            this.binding?.plusButton?.setOnClickListener {
                if (enablePlusBtn) {
                    value += 1
                    updateButtonStates()
                    this.stepListener?.invoke(true, value, minValue, maxValue)
                } else {
                    this.disableButtonClickListener?.invoke(true, value, minValue, maxValue, enablePlusBtn)
                }
            }

            this.binding?.minusButton?.setOnClickListener {
                if (enableMinusBtn) {
                    value -= 1
                    updateButtonStates()
                    this.stepListener?.invoke(false, value, minValue, maxValue)
                } else {
                    this.disableButtonClickListener?.invoke(false, value, minValue, maxValue, enableMinusBtn)
                }
            }
        }
    }

    fun setMinValue(min: Int) {
        binding?.numericStepper?.minValue = min
    }

    fun setMaxValue(max: Int) {
        binding?.numericStepper?.maxValue = max
    }

    fun setError(error: String?) {
        // Errors are not shown yet
    }


}
