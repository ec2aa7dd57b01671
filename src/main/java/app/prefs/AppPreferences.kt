package app.prefs

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(val context: Context) {
    val appName = "App"

    /**
     * Null until assigned; volatile so a write on one thread is seen by other threads.
     */
    @Volatile
    @JvmField
    var preferences: SharedPreferences? = null
}
