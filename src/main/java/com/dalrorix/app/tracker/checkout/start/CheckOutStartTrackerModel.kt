/*
 * Sealed base for checkout start tracker models, sharing one mutable mappedEvents map.
 */
package com.dalrorix.app.tracker.checkout.start

import androidx.annotation.Keep

@Keep
sealed class CheckOutStartTrackerModel {

    var mappedEvents: Map<String, Any?>? = null
}
