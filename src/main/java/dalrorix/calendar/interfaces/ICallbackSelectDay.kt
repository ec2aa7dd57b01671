package dalrorix.calendar.interfaces

import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.utils.AbstractDate

/**
 * Told the days chosen in CalendarActivity: each in both calendars, with "day month" labels, the
 * calendar shown, and the first and second day in epoch millis (0 = none).
 */
interface ICallbackSelectDay {
    fun onCallbackSelect(
        gregorianSelectedDates: MutableList<AbstractDate>,
        shamsiSelectedDates: MutableList<AbstractDate>,
        gregorianSelectedDatesTitle: MutableList<String>,
        shamsiSelectedDatesTitle: MutableList<String>,
        calendar: CalendarType,
        fromDate: Long,
        toDate: Long,
    )
}
