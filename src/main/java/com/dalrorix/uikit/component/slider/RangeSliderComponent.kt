/*
 * Hosts a slider inflated from a layout and keeps the slider's enabled state in step with this
 * container's.
 */
package com.dalrorix.uikit.component.slider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrorix.uikit.databinding.RangeSliderBinding
import ir.jalvetix.R

class RangeSliderComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    var binding: RangeSliderBinding? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.component_range_slider, this, false)
        addView(view)
        // The binding is assigned here and stays null only until this init block has run.
        binding = RangeSliderBinding.bind(view)
    }

    /**
     * Forwards the flag to the inner slider, so disabling the container also stops slider input.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.apply {
            slider.isEnabled = enabled
        }
    }
}
