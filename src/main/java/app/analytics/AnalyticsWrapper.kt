package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Wraps the Firebase Analytics instance the app logs to.
 */
class AnalyticsWrapper(val firebaseAnalytics: FirebaseAnalytics)
