package dalrorix.calendar.viewstate

import dalrorix.calendar.dates.CalendarDate

/** What the calendar screen shows: the selected dates and whether they can be confirmed. */
data class CalendarViewState(val selectedDates: List<CalendarDate>, val canSelect: Boolean)
