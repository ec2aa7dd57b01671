package com.dalrorix.app.events

import analytics.tracker.TrackerType
import app.analytics2.EventTracker
import com.dalrorix.app.helper.GlobalApplication

/**
 * The product and time of the user's last purchase, kept as analytics user properties.
 */
object Analytics {

    @JvmStatic
    fun setLastPurchaseTime(time: Long) {
        GlobalApplication.setAnalyticsProperty("last_time_purchase", time.toString())
    }

    /** A screen of the event's product was shown. */
    @JvmStatic
    fun log(event: AnalyticsEvent) {
        GlobalApplication.logEvent("screen_view", event.value)
    }

    @JvmStatic
    fun setLastPurchaseType(type: AnalyticsEvent) {
        GlobalApplication.setAnalyticsProperty("last_purchase_type", type.value)
    }

    /** Records that the user reached a step, as a Firebase event named by the step's value. */
    @JvmStatic
    fun send(event: AnalyticsEvent) {
        EventTracker.track(TrackerType.FIREBASE, event.value, hashMapOf())
    }

    @JvmStatic
    fun record(event: AnalyticsEvent) = send(event)

    @JvmStatic
    fun track(event: AnalyticsEvent) = send(event)
}

enum class AnalyticsEvent(val value: String) {
    DOMESTIC_FLIGHT("DomesticFlight"),
    DOMESTIC_TRAIN("DomesticTrain"),
    DOMESTIC_BUS("DomesticBus"),
    INTERNATIONAL_FLIGHT("InternationalFlight"),
    HOTEL("Hotel"),
    TRAIN_LIST("TrainList"),
    TRAIN_INFO("TrainInfo"),
    BUS_AVAILABLE("bus_available"),
    BUS_INFO_VIEW("bus_info_view"),
    DOMESTIC_BUS_SELECT_SEAT("bus_select_seat"),
    VIEW_DETAIL("view_detail"),
    PASSENGER_PAGE_VIEW("passenger_page_view"),
    INVOICE("invoice"),
    PAYMENT("payment"),
    BUS_ADD_PASSENGER_VIEW("bus_add_passenger_view"),
    BUS_CHECKOUT("bus_checkout"),
    BUS_PAYMENT("bus_payment"),
    VIEW_FLIGHT_LIST("view_flight_list"),
    INTERNATIONAL_FLIGHT_DETAIL("international_flight_detail"),
    INTERNATIONAL_FLIGHT_ADD_PASSENGER("international_flight_add_passenger"),
    INTERNATIONAL_FLIGHT_CHECKOUT("international_flight_checkout"),
    BEGIN_PAYMENT("begin_payment"),
    INTERNATIONAL_HOTEL_LIST("international_hotel_list"),
    HOTEL_DETAIL("hotel_detail"),
    INTERNATIONAL_HOTEL_PASSENGER("international_hotel_passenger"),
    CHECKOUT("checkout"),
    INTERNATIONAL_HOTEL_PAYMENT("international_hotel_payment");

    companion object {
        /** The bundle key of a booking's passenger count. */
        const val PASSENGER_COUNT_KEY = "passenger_count"
    }
}
