/*
 * Wraps an inflated checkbox layout in a LinearLayout and offers two ways to fill it. setup gives
 * a labelled box with an optional icon and a change callback. bind gives a group row whose tint
 * and background follow its checked state. Both replace the checkbox's change listener, so the
 * latest call decides what a change does.
 */
package com.dalrorix.uikit.component.checkbox

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.dalrorix.uikit.component.checkbox.model.CheckboxComponentTextSize
import ir.jalvetix.R
import com.dalrorix.uikit.databinding.CheckboxBinding

class CheckboxComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    var binding: CheckboxBinding? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's child and the binding wraps it.
        val view = LayoutInflater.from(context).inflate(R.layout.component_checkbox, this, false)
        addView(view)
        binding = CheckboxBinding.bind(view)
    }

    /**
     * Shows [label] (at [textSize]) with an optional icon, from [iconLink] or else [iconDrawable],
     * checked and enabled as given; each change of the box is handed to [action].
     */
    fun setup(
        label: String,
        isChecked: Boolean,
        isEnable: Boolean = true,
        iconLink: String? = null,
        @DrawableRes iconDrawable: Int? = null,
        textSize: CheckboxComponentTextSize = CheckboxComponentTextSize.NORMAL,
        action: ((Boolean) -> Unit)? = null,
    ) {
        binding?.apply {
            // Cleared first so that setting isChecked below does not run the listener from an
            // earlier call.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.text = label
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp)
            checkbox.isChecked = isChecked
            icon.visibility = if (iconLink == null && iconDrawable == null) View.GONE else View.VISIBLE
            // A link wins over a drawable when both are given. With neither, the icon is hidden
            // but keeps any image it already had.
            if (iconLink != null) Glide.with(icon).load(iconLink).into(icon) else iconDrawable?.let { icon.setImageResource(it) }
            checkbox.setOnCheckedChangeListener { _, checked -> action?.invoke(checked) }
        }
        // Goes through the overridden setEnabled, so the inner checkbox is enabled or disabled
        // too.
        isEnabled = isEnable
    }

    /** A group's row: its text (HTML when [isHtml]), state and colours (see CheckboxItem). */
    fun bind(
        text: String,
        checked: Boolean,
        @ColorInt checkboxOn: Int,
        @ColorInt checkboxOff: Int,
        @ColorInt trackOn: Int,
        @ColorInt trackOff: Int,
        @ColorInt textColor: Int,
        isHtml: Boolean,
    ) {
        binding?.apply {
            checkbox.text = if (isHtml) Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) else text
            checkbox.setTextColor(textColor)
            // State lists match in order: a checked box takes checkboxOn, and the empty set
            // catches every other state with checkboxOff.
            checkbox.buttonTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(checkboxOn, checkboxOff)
            )
            checkbox.setOnCheckedChangeListener { _, isChecked -> setBackgroundColor(if (isChecked) trackOn else trackOff) }
            checkbox.isChecked = checked
            // Needed because setting isChecked to the value it already has does not fire the
            // listener, so the background would keep an old track colour.
            setBackgroundColor(if (checked) trackOn else trackOff)
        }
    }

    fun setChecked(isChecked: Boolean) {
        binding?.checkbox?.isChecked = isChecked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabled state set on this layout does not reach its children, so it is passed to the
        // checkbox here.
        binding?.checkbox?.isEnabled = enabled
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
