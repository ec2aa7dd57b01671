package dalrorix.calendar.manager

import android.graphics.Typeface

/** The calendar's typefaces: plain text and bold titles. */
object FontProvider {
    @JvmStatic
    fun getTextTypeface(): Typeface = Typeface.DEFAULT

    @JvmStatic
    fun getTitleTypeface(): Typeface = Typeface.DEFAULT_BOLD
}
