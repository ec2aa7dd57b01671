package com.dalrorix.uikit.component.numericstepper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ir.jalvetix.R
import com.dalrorix.uikit.databinding.NumericStepperBinding

/**
 * Stepper with a plus and a minus button around a text that shows the current value.
 * Changing [minValue] or [maxValue] keeps the shown value inside the range and refreshes the buttons.
 */
class NumericStepperComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /************************
     * Binding of the inflated stepper layout.
     */
    var binding: NumericStepperBinding? = null

    /**
     * Called after a step with true for plus or false for minus, then the minimum, the maximum and
     * the new value.
     */
    var stepListener: ((Boolean, Int, Int, Int) -> Unit)? = null
    /**
     * Called when a disabled button is tapped, with the same first four arguments; the last
     * argument is that button's flag, so it is false there.
     */
    var disableButtonClickListener: ((Boolean, Int, Int, Int, Boolean) -> Unit)? = null

    var enablePlusBtn: Boolean = true
    var enableMinusBtn: Boolean = true
    /**
     * The field is stored before the check so that updateButtonStates compares against the new
     * bound. For example, setting 3 while 1 is shown makes the stepper show 3.
     */
    var minValue: Int = 0
        set(value) {
            field = value
            val current = this.value
            if (value > current) {
                this.value = value
            } else if (maxValue < current) {
                this.value = maxValue
            }
            updateButtonStates()
        }


    /**
     * The check also pulls the value up to minValue, so the minimum wins when the bounds cross.
     */
    var maxValue: Int = 0
        set(value) {
            field = value
            val current = this.value
            if (minValue > current) {
                this.value = minValue
            } else if (value < current) {
                this.value = value
            }
            updateButtonStates()
        }

    // Value shown in the value text, 0 when it is not a number
    var value: Int
        get() = binding?.valueText?.text?.toString()?.toIntOrNull() ?: 0
        set(value) {
            // Does nothing while binding is null.
            binding?.valueText?.text = value.toString()
        }


    init {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.component_numeric_stepper, this, false)
        addView(view)

        binding = NumericStepperBinding.bind(view)
        binding?.plusButton?.setOnClickListener { step(1, enablePlusBtn) }
        binding?.minusButton?.setOnClickListener { step(-1, enableMinusBtn) }
    }

    /** A tap on plus (+1) or minus (-1): steps and reports it, or reports the tap on a disabled button. */
    private fun step(by: Int, enabled: Boolean) {
        if (!enabled) {
            disableButtonClickListener?.invoke(by > 0, minValue, maxValue, value, enabled)
            return
        }
        value += by
        updateButtonStates()
        stepListener?.invoke(by > 0, minValue, maxValue, value)
    }

    /** Shows [value] kept within [minValue]..[maxValue], and reports each step to [stepListener]. */
    fun bindValues(minValue: Int, maxValue: Int, value: Int, stepListener: ((Boolean, Int, Int, Int) -> Unit)?) {
        this.stepListener = stepListener
        this.maxValue = maxValue
        this.minValue = minValue
        this.value = value.coerceAtMost(maxValue).coerceAtLeast(minValue)
        updateButtonStates()
    }

    fun setup(minValue: Int, maxValue: Int, value: Int, stepListener: ((Boolean, Int, Int, Int) -> Unit)?) =
        bindValues(minValue, maxValue, value, stepListener)


    /**
     * The two flags are read by the click handlers, so call this after any change to the value or
     * the bounds.
     */
    fun updateButtonStates() {
        enablePlusBtn = value < maxValue
        binding?.plusButton?.apply {
            background = if (enablePlusBtn) {
                ContextCompat.getDrawable(this@NumericStepperComponent.context, R.drawable.layer_list_numeric_component_plus)
            } else {
                ContextCompat.getDrawable(this@NumericStepperComponent.context, R.drawable.layer_list_numeric_component_plus_disable)
            }
        }

        enableMinusBtn = value > minValue
        binding?.minusButton?.apply {
            background = if (enableMinusBtn) {
                ContextCompat.getDrawable(this@NumericStepperComponent.context, R.drawable.layer_list_numeric_component_minus)
            } else {
                ContextCompat.getDrawable(this@NumericStepperComponent.context, R.drawable.layer_list_numeric_component_minus_disable)
            }
        }
    }

}
