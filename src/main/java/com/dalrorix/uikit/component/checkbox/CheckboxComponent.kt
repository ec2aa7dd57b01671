package com.dalrorix.uikit.component.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ir.jalvetix.R
import com.dalrorix.uikit.databinding.CheckboxBinding

class CheckboxComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    var binding: CheckboxBinding? = null

    init {
        // Inflated with attachToRoot false and added by hand, so the binding wraps the inflated
        // view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.component_checkbox, this, false)
        addView(view)
        binding = CheckboxBinding.bind(view)
    }

    fun setChecked(isChecked: Boolean) {
        binding?.checkbox?.isChecked = isChecked
    }

    override fun setEnabled(enabled: Boolean) {
        // Passes the enabled state on to the inner checkbox so it follows the row's state.
        super.setEnabled(enabled)
        binding?.checkbox?.isEnabled = enabled
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
