package com.dalrorix.app.analytics.tracking

import analytics.tracker.TrackerType
import app.analytics2.EventTracker

/**
 * Records that a screen was shown, as a Firebase "screen_view" event with the screen's name.
 */
object ScreenTracker {

    enum class Screen(val screenName: String) {
        CHARGE_ACCOUNT("Charge Account"),
        ORDER_RECEIPT("Order Receipt"),
        USER_TRANSACTIONS("User Transactions"),
        TRAIN_SEARCH("Train Search"),
        TRAIN_AVAILABLE("Train Available"),
        TRAIN_INFO("Train Info"),
        BUS_AVAILABLE("Bus Available"),
        BUS_DETAIL("Bus Detail"),
        BUS_ADD_PASSENGER("Bus Add Passenger"),
        BUS_INVOICE_PREVIEW("Bus Invoice Preview"),
        BUS_ORDER_INVOICE("Bus Order Invoice"),
        DOMESTIC_FLIGHT_AVAILABLE("Domestic Flight Available"),
        INTERNATIONAL_FLIGHT_AVAILABLE("International Flight Available")
    }

    @JvmStatic
    fun trackScreen(screen: Screen) {
        EventTracker.track(TrackerType.FIREBASE, "screen_view", hashMapOf("screen_name" to screen.screenName))
    }
}
