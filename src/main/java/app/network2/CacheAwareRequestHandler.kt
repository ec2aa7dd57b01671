package app.network2

import android.content.Context
import app.prefs.AppPreferences

/**
 * Holds what a token request needs: the context, the app's preferences and the token sender.
 */
class CacheAwareRequestHandler(
    val context: Context,
    val preferences: AppPreferences,
    val networkCallback: NetworkCallback,
)
