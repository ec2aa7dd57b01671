package com.dalrorix.app.tracking.dispatcher

import analytics.tracker.TrackerType
import app.analytics2.EventTracker

/** An analytics event as the dispatcher sends it: its name and parameters. */
interface TrackingEvent {
    val name: String
    val params: HashMap<String, Any>
}

/** Sends the screens' events to the analytics trackers. */
class EventDispatcher {

    fun dispatch(event: TrackingEvent) {
        EventTracker.track(TrackerType.FIREBASE, event.name, event.params)
    }
}
