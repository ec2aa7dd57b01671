package analytics

import android.os.Bundle

/** What the analytics events of the current search carry: where the search came from. */
object AnalyticsManager {
    var source: String? = null
}

/** The source a search's screen was opened with (its "source" argument). */
fun readSearchSource(arguments: Bundle?): String? = arguments?.getString("source")
