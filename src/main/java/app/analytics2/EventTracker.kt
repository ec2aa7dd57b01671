/*
 * Sends a named event with optional properties to one of two analytics backends, chosen by the
 * tracker type; any other type does nothing. WebEngage gets a copy of every property. Firebase
 * gets only String, Long and Int values, packed into a Bundle.
 */
package app.analytics2

import android.os.Bundle
import com.webengage.sdk.android.Analytics
import com.webengage.sdk.android.WebEngage
import analytics.tracker.TrackerType
import app.analytics.FirebaseTrackerHolder
import java.util.HashMap

object EventTracker {

    private var webEngageAnalytics: Analytics? = null

    fun track(trackerType: TrackerType, event: String, props: HashMap<String, Any>?) {
        when (trackerType) {
            TrackerType.WEB_ENGAGE -> {
                // A fresh map is filled instead of passing props on, so a null props still sends
                // an empty map.
                val paramMap = HashMap<String, Any>()
                if (props != null) {
                    paramMap.putAll(props)
                }
                // the WebEngage analytics instance is fetched once and then reused
                (webEngageAnalytics ?: WebEngage.get().analytics().also { webEngageAnalytics = it })
                    .track(event, paramMap)
            }
            TrackerType.FIREBASE -> {
                val tracker = FirebaseTrackerHolder.getFirebaseTracker()
                val bundle: Bundle
                bundle = Bundle()
                if (props != null) {
                    // Values of any other type are dropped without notice; for example, a key
                    // mapped to 3.5 or true never reaches Firebase.
                    for ((key, value) in props) {
                        if (value is String) {
                            bundle.putString(key, value)
                        } else if (value is Long) {
                            bundle.putLong(key, value)
                        } else if (value is Int) {
                            bundle.putInt(key, value)
                        }
                    }
                }
                try {
                    tracker.analyticsWrapper.firebaseAnalytics.logEvent(event, bundle)
                } catch (e: Exception) {
                    // logging failures are ignored
                }
            }
            else -> {}
        }
    }
}
