package com.dalrorix.app.analytics.tracking

import analytics.tracker.TrackerType
import app.analytics2.EventTracker

/**
 * Sign-in events: the sign-in sheet was opened, as a Firebase "login_enter_flow" event; a new user's
 * choice of an older account's email as primary, or of none.
 */
object LoginAnalytics {

    @JvmStatic
    fun trackPrimaryEmailSelected(selected: Boolean) {
        EventTracker.track(TrackerType.FIREBASE, "login_primary_email", hashMapOf("selected" to if (selected) 1 else 0))
    }

    object TrackingSession {

        @JvmStatic
        fun trackLoginOpened() {
            EventTracker.track(TrackerType.FIREBASE, "login_enter_flow", hashMapOf("enter" to 1))
        }
    }
}
