/*
 * Extends NumberPicker so that every TextView added as a child gets a bold font and 16sp text, and
 * adds a way to tint its selection divider. Each of the three addView overloads calls the parent
 * first and then styles the child, so the styling holds whichever overload is used.
 * setDividerColor reaches NumberPicker's private divider drawable through reflection.
 */
package com.dalrorix.uikit.component.datepickerDialog.numberpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import ir.jalvetix.R
import com.dalrorix.uikit.font.FontLoader

@SuppressLint("AppCompatCustomView")
internal class NumberPickerComponent(context: Context,
                                     attrs: AttributeSet?,
) : NumberPicker(context, attrs) {

    private fun applyTextStyle(view: View) {
        if (view is TextView) {
            // The font is loaded again for each TextView that is added.
            val customTypeFace = FontLoader.loadFont(
                context,
                R.font.iran_sans_bold
            )
            view.apply {
                typeface = customTypeFace
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }

    override fun addView(child: View) {
        super.addView(child)
        applyTextStyle(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        applyTextStyle(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        applyTextStyle(child)
    }

    // Tints the private selection divider of NumberPicker through reflection
    internal fun setDividerColor(color: Int) {

        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                try {
                    pf.isAccessible = true
                    // SRC_IN keeps the drawable's shape and replaces its colour with color; if the
                    // cast or the access fails, the divider keeps its colour and the error is only
                    // printed.
                    val mDivider = pf[this] as Drawable
                    mDivider.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    mDivider.invalidateSelf()
                    postInvalidate()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Stops after the first field with that name; if no field matches, nothing
                // changes.
                break
            }
        }


    }

}
