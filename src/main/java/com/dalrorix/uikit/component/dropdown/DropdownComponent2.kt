/*
 * Builds a dropdown input backed by a DropdownBinding that is assigned once in init and never
 * null. It reads error and hint from the AppDropDown attributes, then applies them to the text
 * input layout. Enabling or disabling the view also updates the layout and its box color, and
 * label taps trigger the component's own click.
 */
package com.dalrorix.uikit.component.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import basecomponent.BaseInputComponent
import com.dalrorix.app.room.converter.CameraUpdateHelper
import databinding.DropdownBinding
import ir.jalvetix.R

class DropdownComponent2(context: Context, attrs: AttributeSet?) :
    BaseInputComponent(context, attrs, 0) {

    var binding: DropdownBinding
    var hintText: String? = null
    var errorText: String? = null

    init {
        // Inflating with this as parent attaches the layout, and the binding must be set before
        // the setters below use it.
        binding = DropdownBinding.inflate(LayoutInflater.from(context), this)

        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AppDropDown)

            // The first styleable entry becomes the error text and the second becomes the hint.
            errorText = typedArray.getString(0)
            hintText = typedArray.getString(1)
            typedArray.recycle()
        }

        // These calls run even when attrs is null, passing null to both setters.
        setError(errorText)
        setHint(hintText)

        // Label taps call performClick so listeners set on the component receive them.
        binding.labelTextView.setOnClickListener { performClick() }
    }

    override fun setEnabled(enabled: Boolean) {
        // The view's own state is updated first, then mirrored onto the input layout.
        super.setEnabled(enabled)
        binding.textInputLayout.isEnabled = enabled

        if (enabled) {
            binding.textInputLayout.setBoxBackgroundColor(CameraUpdateHelper.getColor(this, R.color.transparent))
        } else {
            binding.textInputLayout.setBoxBackgroundColor(CameraUpdateHelper.getColor(this, R.color.gray_150))
        }
    }

    fun setError(text: String?) {
        errorText = text
        // Error display is enabled on every call, even when text is null.
        binding.textInputLayout.isErrorEnabled = true
        binding.textInputLayout.error = errorText
    }

    fun setHint(text: String?) {
        hintText = text
        binding.textInputLayout.hint = hintText
    }

    override fun setLabel(label: String?) {
        // A null label becomes empty text.
        binding.labelTextView.setText(label ?: "")
    }

}
