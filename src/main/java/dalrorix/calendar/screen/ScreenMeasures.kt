package dalrorix.calendar.screen

import android.annotation.SuppressLint
import android.content.Context

/** Screen measures the calendar lays itself out by. */
object ScreenMeasures {

    /** The status bar's height in pixels (0 where the system names none). */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
