/*
 * Wraps an inflated radio button layout in a ConstraintLayout and forwards checked and enabled
 * changes to the inner radio button.
 */
package com.dalrorix.uikit.radiobutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ir.jalvetix.R
import com.dalrorix.uikit.databinding.RadioButtonBinding

class RadioButtonComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    var binding: RadioButtonBinding? = null
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_radio_button, this, false)
        addView(view)
        binding = RadioButtonBinding.bind(view)
    }

    fun setChecked(checked: Boolean) {
        binding?.radioButton?.isChecked = checked
    }

    override fun setEnabled(enabled: Boolean) {
        // A parent's enabled flag does not reach its children, so the inner radio button is
        // updated as well.
        super.setEnabled(enabled)
        binding?.radioButton?.isEnabled = enabled
    }
}
