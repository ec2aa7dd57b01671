/*
 * Sends one BEGIN_CHECKOUT event per call, carrying the order id, product type and phone number,
 * any of which may be null.
 */
package com.dalrorix.app.prepayment.presenter

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports the pre-payment page of an order to Firebase Analytics. */
class PrePaymentTracker(private val context: Context) {
    fun trackPrePayment(orderId: String?, telNumber: String?, productType: String?) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, Bundle().apply {
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productType)
            // Firebase has no standard parameter for a phone number, so it goes under a custom
            // key.
            putString("phone", telNumber)
        })
    }
}
