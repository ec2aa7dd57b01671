/*
 * Sends a Firebase screen_view event for one of a fixed set of screens. Each enum constant carries
 * the readable name that goes out as the event's screen_name. Callers pass a constant, so only
 * names listed here can be sent.
 */
package com.dalrorix.app.analytics.tracking

import analytics.tracker.TrackerType
import app.analytics2.EventTracker

/**
 * Records that a screen was shown, as a Firebase "screen_view" event with the screen's name.
 */
object ScreenTracker {

    /**
     * The screenName strings, not the constant names, are what the event carries. Changing a
     * string changes what is recorded for that screen, while renaming a constant does not.
     */
    enum class Screen(val screenName: String) {
        CHARGE_ACCOUNT("Charge Account"),
        ORDER_RECEIPT("Order Receipt"),
        USER_TRANSACTIONS("User Transactions"),
        TRAIN_SEARCH("Train Search"),
        TRAIN_AVAILABLE("Train Available"),
        TRAIN_INFO("Train Info"),
        BUS_SEARCH("Bus Search"),
        HOTEL_SEARCH("Hotel Search"),
        TRAIN_ADD_PASSENGER("Train Add Passenger"),
        TRAIN_INVOICE_PREVIEW("Train Invoice Preview"),
        TRAIN_ORDER_INVOICE("Train Order Invoice"),
        BUS_AVAILABLE("Bus Available"),
        BUS_DETAIL("Bus Detail"),
        BUS_ADD_PASSENGER("Bus Add Passenger"),
        BUS_INVOICE_PREVIEW("Bus Invoice Preview"),
        BUS_ORDER_INVOICE("Bus Order Invoice"),
        DOMESTIC_FLIGHT_AVAILABLE("Domestic Flight Available"),
        DOMESTIC_FLIGHT_DETAIL("Domestic Flight Detail"),
        DOMESTIC_FLIGHT_ADD_PASSENGER("Domestic Flight Add Passenger"),
        PASSENGER_LIST("Passenger List"),
        DOMESTIC_FLIGHT_INVOICE_PREVIEW("Domestic Flight Invoice Preview"),
        DOMESTIC_FLIGHT_ORDER_INVOICE("Domestic Flight Order Invoice"),
        INTERNATIONAL_FLIGHT_AVAILABLE("International Flight Available"),
        INTERNATIONAL_FLIGHT_DETAIL("International Flight Detail"),
        INTERNATIONAL_FLIGHT_ADD_PASSENGER("International Flight Add Passenger"),
        INTERNATIONAL_FLIGHT_INVOICE_PREVIEW("International Flight Invoice Preview"),
        INTERNATIONAL_FLIGHT_ORDER_INVOICE("International Flight Order Invoice"),
        INTERNATIONAL_HOTEL_AVAILABLE("International Hotel Available"),
        INTERNATIONAL_HOTEL_DETAIL("International Hotel Detail"),
        INTERNATIONAL_HOTEL_ADD_PASSENGER("International Hotel Add Passenger"),
        INTERNATIONAL_HOTEL_INVOICE_PREVIEW("International Hotel Invoice Preview"),
        INTERNATIONAL_HOTEL_ORDER_INVOICE("International Hotel Order Invoice")
    }

    @JvmStatic
    fun trackScreen(screen: Screen) {
        // Each call builds a fresh single-entry map, so nothing is shared between events.
        EventTracker.track(TrackerType.FIREBASE, "screen_view", hashMapOf("screen_name" to screen.screenName))
    }
}
