package com.dalrorix.uikit.component.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dalrorix.uikit.basecomponent.BaseInputComponent
import com.dalrorix.uikit.databinding.DropdownPillBinding
import ir.jalvetix.R

class DropdownPillComponent(context: Context, attrs: AttributeSet?) :
    BaseInputComponent(context, attrs, 0) {

    var hintText: String? = null
    var binding: DropdownPillBinding? = null

    init {
        // Inflated unattached and then added, so the binding wraps exactly this child.
        val view = LayoutInflater.from(context).inflate(R.layout.component_drop_down_pill, this, false)
        addView(view)
        binding = DropdownPillBinding.bind(view)

        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AppDropDown)
            // Only the hint (index 1) is read; the error attribute is ignored here.
            hintText = typedArray.getString(1)
            typedArray.recycle()
        }

        // Hint and label share labelTextView; the hint shows until a label is set.
        setHint(hintText)

        binding?.labelTextView?.setOnClickListener { performClick() }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.labelTextView?.isEnabled = enabled
    }

    fun setHint(text: String?) {
        hintText = text
        binding?.labelTextView?.text = hintText
    }

    override fun setLabel(label: String?) {
        // A null label falls back to the hint instead of clearing.
        binding?.labelTextView?.text =
            label ?: hintText
    }
}
