package dalrorix.calendar.model

import dalrorix.calendar.dates.CalendarDate

/** One day cell: its date, whether it can be chosen, and the cheapest price shown under it. */
class DayModel(val date: CalendarDate, val isEnabled: Boolean) {
    var priceText: String = ""
    var priceColor: String? = null
}

/**
 * One month of the calendar: its first day, the blank cells before day 1 (headDays) and after
 * the last day (tailDays), its days, and the days that don't fit the grid (overflow, shown after
 * it).
 */
class MonthModel(val firstDay: CalendarDate) {
    val headDays = arrayListOf<CalendarDate?>()

    @get:JvmName("daysList")
    val days = arrayListOf<DayModel>()
    val tailDays = arrayListOf<CalendarDate?>()
    private val overflow = arrayListOf<DayModel>()

    fun getDays(): MutableList<DayModel> = days

    fun getOverflowDays(): MutableList<DayModel> = overflow
}
