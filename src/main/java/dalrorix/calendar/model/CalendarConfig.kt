package dalrorix.calendar.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the calendar screen shows and has selected: the calendar types ("SHAMSI" or
 * "GREGORIAN"), single day or range, the selected start and end (epoch millis, 0 = none), the
 * route whose cheapest prices it shows, and the deep link handed back with the result.
 */
@Parcelize
data class CalendarConfig(
    var calendarType: String = "SHAMSI",
    var otherCalendarType: String = "GREGORIAN",
    var isRange: Boolean = false,
    var startDate: Long = 0L,
    var endDate: Long = 0L,
    var origin: String? = null,
    var destination: String? = null,
    var deepLink: String? = null,
    var isFullScreen: Boolean? = false,
    var mode: Int = 0,
    var monthCount: Int = 12,
) : Parcelable
