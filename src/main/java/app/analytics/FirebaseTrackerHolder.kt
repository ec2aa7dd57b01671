package app.analytics

import org.koin.java.KoinJavaComponent

/**
 * Hands out the AnalyticsTracker that Koin makes.
 */
object FirebaseTrackerHolder {

    @JvmStatic
    fun getFirebaseTracker(): AnalyticsTracker = KoinJavaComponent.get(AnalyticsTracker::class.java)
}
