package com.dalrorix.uikit.util

import android.graphics.Color
import androidx.annotation.ColorInt

/** Reads colours sent as text ("#FF0000"). */
object ColorParser {
    /** The colour [text] names, or [default] when it is null, empty or no colour. */
    @ColorInt
    fun parseOrDefault(text: String?, @ColorInt default: Int): Int =
        if (text.isNullOrEmpty()) default else runCatching { Color.parseColor(text) }.getOrDefault(default)
}

/** Pixel sizes. */
object DimensionUtils {
    fun dpToPx(dp: Int, context: android.content.Context): Int = dp.dp(context)
}
