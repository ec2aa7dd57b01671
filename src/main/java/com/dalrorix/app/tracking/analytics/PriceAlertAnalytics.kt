package com.dalrorix.app.tracking.analytics

/** The parameters of the price alert events. */
object PriceAlertAnalytics {

    fun buildParams(origin: String?, destination: String?, businessType: String): Map<String, Any?> =
        linkedMapOf("origin" to origin, "destination" to destination, "business_type" to businessType)
}
