package com.dalrorix.app.tracking.core

import analytics.tracker.TrackerType

/**
 * The services an analytics event goes to.
 */
object TrackingProvider {

    enum class AnalyticsProvider(val trackerType: TrackerType?) {
        FIREBASE(TrackerType.FIREBASE),
        WEB_ENGAGE(TrackerType.WEB_ENGAGE),

        /** Revenue only, through MetrixTracker; events sent here go nowhere. */
        METRIX(null)
    }
}
