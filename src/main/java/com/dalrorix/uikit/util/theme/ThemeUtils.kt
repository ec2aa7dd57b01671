package com.dalrorix.uikit.util.theme

import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import ir.jalvetix.R

/** Colours the current theme gives. */
object ThemeUtils {
    /** The colour the view's theme sets for [attr]; the kit's text gray when the theme sets none. */
    @ColorInt
    fun colorFromAttribute(view: View, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!view.context.theme.resolveAttribute(attr, value, true)) return ContextCompat.getColor(view.context, R.color.gray_500)
        return if (value.resourceId != 0) ContextCompat.getColor(view.context, value.resourceId) else value.data
    }
}
