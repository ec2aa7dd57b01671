package com.dalrorix.app.events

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
}

enum class AnalyticsEvent(val value: String) {
    DOMESTIC_FLIGHT("DomesticFlight"),
    DOMESTIC_TRAIN("DomesticTrain"),
    DOMESTIC_BUS("DomesticBus"),
    INTERNATIONAL_FLIGHT("InternationalFlight"),
    HOTEL("Hotel"),
    TRAIN_LIST("TrainList")
}
