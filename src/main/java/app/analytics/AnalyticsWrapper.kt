package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Wraps the Firebase Analytics instance the app logs to.
 */
class AnalyticsWrapper(val firebaseAnalytics: FirebaseAnalytics) {

    /** Keeps a value on the user's analytics profile under the key, e.g. the campaign a push came from. */
    fun putString(key: String, value: String) = firebaseAnalytics.setUserProperty(key, value)
}
