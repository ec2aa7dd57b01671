/*
 * Holds twelve months built by buildMonths from today and the first day of today's month. The
 * subclasses only supply today and the month's first day in the Persian or Gregorian system. The
 * list is empty until loadCalendar runs, and each call rebuilds it from the current clock.
 */
package dalrorix.calendar.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.GregorianDate
import dalrorix.calendar.dates.PersianDate
import dalrorix.calendar.model.MonthModel
import dalrorix.calendar.viewmodels.buildMonths

/** The twelve months CalendarActivity shows, from the current month on. */
abstract class BaseCalendarViewModel : ViewModel() {
    private var months: List<MonthModel> = emptyList()

    protected abstract fun today(): CalendarDate

    protected abstract fun firstOfMonth(date: CalendarDate): CalendarDate

    fun loadCalendar(context: Context) {
        months = buildMonths(today(), firstOfMonth(today()), 12)
    }

    fun getMonthList(): List<MonthModel> = months
}

class PersianCalendarViewModel : BaseCalendarViewModel() {
    override fun today() = PersianDate(System.currentTimeMillis())
    override fun firstOfMonth(date: CalendarDate) = PersianDate(date.year, date.month, 1)
}

class GregorianCalendarViewModel : BaseCalendarViewModel() {
    override fun today() = GregorianDate(System.currentTimeMillis())
    override fun firstOfMonth(date: CalendarDate) = GregorianDate(date.year, date.month, 1)
}
