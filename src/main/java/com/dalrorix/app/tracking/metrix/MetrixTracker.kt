package com.dalrorix.app.tracking.metrix

import ir.metrix.sdk.Metrix
import ir.metrix.sdk.MetrixCurrency

/**
 * Reports revenue to Metrix under the event's slug.
 */
object MetrixTracker {

    fun trackRevenue(slug: String, orderId: String?, amount: Double, currency: MetrixCurrency) {
        Metrix.newRevenue(slug, amount, currency, orderId)
    }
}
