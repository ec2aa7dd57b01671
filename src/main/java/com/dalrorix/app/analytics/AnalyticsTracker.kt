package com.dalrorix.app.analytics

import app.analytics2.EventTracker
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider

/**
 * Sends the screens' analytics events to the provider named, with their parameters (none when
 * null). The business type, where given, goes with the event as its "business_type".
 */
object AnalyticsTracker {

    /** The page the screen shown was opened from, as its arguments name it. */
    var openPage: String? = null

    @JvmStatic
    fun logEvent(provider: AnalyticsProvider, event: String, params: Map<String, Any?>?) {
        val trackerType = provider.trackerType ?: return
        val props = HashMap<String, Any>()
        params?.forEach { (key, value) -> if (value != null) props[key] = value }
        EventTracker.track(trackerType, event, props)
    }

    @JvmStatic
    fun logEvent(provider: AnalyticsProvider, businessType: BusinessType?, event: String, params: Map<String, Any?>?) {
        val props = HashMap<String, Any?>()
        params?.let { props.putAll(it) }
        businessType?.let { props["business_type"] = it.name }
        logEvent(provider, event, props)
    }

    @JvmStatic
    fun track(provider: AnalyticsProvider, businessType: BusinessType?, event: String, params: Map<String, Any?>?) =
        logEvent(provider, businessType, event, params)
}
