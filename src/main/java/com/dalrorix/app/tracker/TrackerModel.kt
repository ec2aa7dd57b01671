package com.dalrorix.app.tracker

/** A checkout step's analytics: the events each of the three trackers sends (null: none). */
interface TrackerModel {
    fun getPrimaryEvents(): TrackerEvents?
    fun getSecondaryEvents(): TrackerEvents?
    fun getTertiaryEvents(): TrackerEvents?
}

/** The named events one tracker sends, with their parameters. */
class TrackerEvents(val events: Map<String, Map<String, Any?>>)
