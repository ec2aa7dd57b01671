package logging

import android.util.Log
import android.view.View

/** Writes to the debug log which screen's view was built, and in which activity. */
object Logger {

    private const val TAG = "Screen"

    @JvmStatic
    fun log(view: View?) {
        view ?: return
        Log.d(TAG, "${view.javaClass.simpleName} shown in ${view.context.javaClass.simpleName}")
    }

    /** The name of the screen that hosts the view. */
    @JvmStatic
    fun logParentScreenName(view: View?) {
        view ?: return
        Log.d(TAG, "parent screen: ${view.context.javaClass.simpleName}")
    }
}
