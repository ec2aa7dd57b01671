/*
 * View bindings for small components: checkbox, radio button, range slider, badge list, the
 * dropdown and its pill, and the date picker. The bind variants look up ids in a view the caller
 * already inflated. The inflate variants inflate the layout themselves and then attach it. Each
 * binding holds only its root and the views it found, with no further state.
 */
package com.dalrorix.uikit.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import com.google.android.material.slider.RangeSlider
import ir.jalvetix.R

/** The views of layout component_checkbox. */
class CheckboxBinding private constructor(private val rootView: View, val checkbox: CheckBox, val icon: ImageView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The icon view is looked up under the id checkboxIcon.
         */
        @JvmStatic
        fun bind(view: View) = CheckboxBinding(view, view.requireViewById(R.id.checkbox), view.requireViewById(R.id.checkboxIcon))
    }
}

/** The views of layout component_radio_button. */
class RadioButtonBinding private constructor(private val rootView: View, val radioButton: RadioButton) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = RadioButtonBinding(view, view.requireViewById(R.id.radioButton))
    }
}

/** The views of layout component_range_slider. */
class RangeSliderBinding private constructor(private val rootView: View, val slider: RangeSlider) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = RangeSliderBinding(view, view.requireViewById(R.id.slider))
    }
}

/** The views of layout component_badge_list. */
class BadgeListBinding private constructor(private val rootView: View, val badgesListRv: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BadgeListBinding {
            // Inflating against the parent without attaching gives the view the parent's layout
            // params. It is added only when attachToParent is set and the parent is not null.
            val view = inflater.inflate(R.layout.component_badge_list, parent, false)
            if (attachToParent) parent?.addView(view)
            return BadgeListBinding(view, view.requireViewById(R.id.badgesListRv))
        }
    }
}

/** The views of layout component_drop_down. */
class DropdownBinding private constructor(
    private val rootView: View,
    val labelTextView: android.widget.TextView,
    val textInputLayout: com.google.android.material.textfield.TextInputLayout,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DropdownBinding {
            // The parent is required here and the view is always added to it, so each call adds
            // another dropdown.
            val view = inflater.inflate(R.layout.component_drop_down, parent, false)
            parent.addView(view)
            return DropdownBinding(view, view.requireViewById(R.id.labelTextView), view.requireViewById(R.id.textInputLayout))
        }
    }
}

/** The views of layout component_drop_down_pill. */
class DropdownPillBinding private constructor(private val rootView: View, val labelTextView: android.widget.TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DropdownPillBinding(view, view.requireViewById(R.id.labelTextView))
    }
}

/** The views of layout component_date_picker. */
internal class DatePickerBinding private constructor(
    private val rootView: View,
    val yearPicker: com.dalrorix.uikit.component.datepickerDialog.numberpicker.NumberPickerComponent,
    val monthPicker: com.dalrorix.uikit.component.datepickerDialog.numberpicker.NumberPickerComponent,
    val dayPicker: com.dalrorix.uikit.component.datepickerDialog.numberpicker.NumberPickerComponent,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DatePickerBinding {
            // The date picker is always attached to parent, and since the class is internal, only
            // this module can create it.
            val view = inflater.inflate(R.layout.component_date_picker, parent, false)
            parent.addView(view)
            return DatePickerBinding(view, view.requireViewById(R.id.yearPicker), view.requireViewById(R.id.monthPicker), view.requireViewById(R.id.dayPicker))
        }
    }
}
