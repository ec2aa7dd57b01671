package com.dalrorix.app.analytics.tracking

import analytics.tracker.TrackerType
import app.analytics2.EventTracker

/**
 * Sign-in events: the sign-in sheet was opened, as a Firebase "login_enter_flow" event.
 */
object LoginAnalytics {

    object TrackingSession {

        @JvmStatic
        fun trackLoginOpened() {
            EventTracker.track(TrackerType.FIREBASE, "login_enter_flow", hashMapOf("enter" to 1))
        }
    }
}
