package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.dalrorix.app.helper.GlobalApplication

/**
 * The app's shared preferences (also where the server address is set, under "BASE_URL").
 */
object PrefsHolder {

    @JvmStatic
    fun getPreferences(): SharedPreferences =
        GlobalApplication.appContext.getSharedPreferences(
            GlobalApplication.appContext.packageName + "_preferences",
            Context.MODE_PRIVATE
        )

    @JvmStatic
    fun get(): SharedPreferences = getPreferences()
}
