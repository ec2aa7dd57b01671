package app.analytics

import android.os.Bundle

/**
 * Logs the app's events to Firebase Analytics.
 */
class AnalyticsTracker(
    val contextHolder: ContextHolder,
    val analyticsWrapper: AnalyticsWrapper
) {
    fun logEvent(event: String, params: Bundle) {
        analyticsWrapper.firebaseAnalytics.logEvent(event, params)
    }
}
