/*
 * Base tracker model for the checkout confirm step that reports no primary, secondary or tertiary
 * events; subclasses may override only the secondary getter.
 */
package com.dalrorix.app.tracker

import androidx.annotation.Keep

abstract class CheckOutConfirmTrackerModel : TrackerModel{

    @Keep
    var mappedEvents: Map<String, Any?>? = null
    final override fun getPrimaryEvents(): TrackerEvents? {
        return null
    }
    /**
     * Left open so a subclass can supply secondary events.
     */
    override fun getSecondaryEvents(): TrackerEvents? {
        return null
    }

    final override fun getTertiaryEvents(): TrackerEvents? {
        return null
    }
}
