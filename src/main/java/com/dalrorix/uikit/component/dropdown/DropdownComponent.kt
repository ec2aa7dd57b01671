/*
 * Builds a dropdown-style input that inflates its layout into itself and reads error and hint text
 * from the AppDropDown XML attributes. It pushes both into the text input layout through setError
 * and setHint. The enabled state is mirrored onto that layout along with a box color. A tap on the
 * label is routed to the component's own click handling.
 */
package com.dalrorix.uikit.component.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dalrorix.uikit.basecomponent.BaseInputComponent
import com.dalrorix.app.room.converter.CameraUpdateHelper
import com.dalrorix.uikit.databinding.DropdownBinding
import ir.jalvetix.R

class DropdownComponent(context: Context, attrs: AttributeSet?) :
    BaseInputComponent(context, attrs, 0) {

    var binding: DropdownBinding? = null
    var hintText: String? = null
    var errorText: String? = null

    init {
        // Passing this as parent attaches the inflated layout directly as this view's child.
        binding = DropdownBinding.inflate(LayoutInflater.from(context), this)

            if (attrs != null) {
                val typedArray: TypedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.AppDropDown)

                errorText = typedArray.getString(0)
                hintText = typedArray.getString(1)
                // The strings are copied into fields before recycling, so they stay valid
                // afterwards.
                typedArray.recycle()
            }

            // This runs even without attrs, so both setters are called with null and error display
            // is still switched on.
            setError(errorText)
            setHint(hintText)

        // Forwards label taps to performClick, so a click listener set on the component itself
        // handles them.
        binding?.labelTextView?.setOnClickListener { performClick() }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.textInputLayout?.isEnabled = enabled

        if (enabled) {
            // Enabled uses a transparent box and disabled uses gray_150, resolved through
            // CameraUpdateHelper.getColor.
            binding?.textInputLayout?.setBoxBackgroundColor(CameraUpdateHelper.getColor(this, R.color.transparent))
        } else {
            binding?.textInputLayout?.setBoxBackgroundColor(CameraUpdateHelper.getColor(this, R.color.gray_150))
        }
    }

    fun setError(text: String?) {
        errorText = text
        // The error flag is set to true on every call, including when text is null.
        binding?.textInputLayout?.isErrorEnabled = true
        binding?.textInputLayout?.error = errorText
    }

    fun setHint(text: String?) {
        hintText = text
        binding?.textInputLayout?.hint = hintText
    }

    override fun setLabel(label: String?) {
        // A null label is shown as empty text, which clears any earlier label.
        binding?.labelTextView?.setText(label ?: "")
    }
}
