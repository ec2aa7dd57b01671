package com.dalrorix.app.global.fragment.travelbook.presentation

import androidx.core.os.bundleOf
import app.analytics.AnalyticsTracker

/** The travel book list was opened, in the given state. */
class TravelBookEvent(val state: Int) {
    val name = "travel_book_list"
}

fun AnalyticsTracker.track(event: TravelBookEvent) = logEvent(event.name, bundleOf("state" to event.state))
