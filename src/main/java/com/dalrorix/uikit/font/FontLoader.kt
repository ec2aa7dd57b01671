package com.dalrorix.uikit.font

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Loads the UI kit's fonts; the default typeface where one can't be loaded. */
object FontLoader {
    fun loadFont(context: Context, @FontRes font: Int): Typeface =
        ResourcesCompat.getFont(context, font) ?: Typeface.DEFAULT
}
