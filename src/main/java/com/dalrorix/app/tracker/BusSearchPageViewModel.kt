package com.dalrorix.app.tracker

import analytics.tracker.TrackerType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.EventTracker

/**
 * A search results page's view, with its search, as an analytics event: trackPageView makes the
 * event (pageViewEvent), the screen sends it (sendPageView).
 */
class BusSearchPageViewModel : ViewModel() {

    val pageViewEvent = MutableLiveData<HashMap<String, Any>>()

    fun trackPageView(
        pageName: String,
        business: String,
        origin: String?,
        destination: String?,
        departureDate: String?,
        returnDate: String?,
        passengerCount: Int?
    ) {
        val params = hashMapOf<String, Any>("page_name" to pageName, "business" to business)
        listOf(
            "origin" to origin, "destination" to destination, "departure_date" to departureDate,
            "return_date" to returnDate, "passenger_count" to passengerCount
        ).forEach { (key, value) -> if (value != null) params[key] = value }
        pageViewEvent.value = params
    }

    fun sendPageView(params: HashMap<String, Any>) = EventTracker.track(TrackerType.FIREBASE, "page_view", params)
}
