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

    /**
     * Keeps the config JSON in this class's own preferences file, named after appName.
     */
    fun saveConfigData(config: String) {
        val prefs = preferences ?: context.getSharedPreferences(appName, Context.MODE_PRIVATE).also { preferences = it }
        prefs.edit().putString("AppConfig", config).apply()
    }
}
