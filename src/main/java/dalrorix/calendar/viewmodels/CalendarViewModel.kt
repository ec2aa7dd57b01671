package dalrorix.calendar.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.GregorianDate
import dalrorix.calendar.dates.PersianDate
import dalrorix.calendar.model.CalendarConfig
import dalrorix.calendar.model.DayModel
import dalrorix.calendar.model.MonthModel
import java.util.Calendar

/**
 * Builds the months the calendar shows, from the current month on; days before today can't be
 * chosen. Weeks start on Saturday.
 */
abstract class CalendarViewModel : ViewModel() {

    var months: ArrayList<MonthModel>? = null
        private set

    /** Today in this view model's calendar system. */
    protected abstract fun today(): CalendarDate

    /** The first day of the given date's month. */
    protected abstract fun firstOfMonth(date: CalendarDate): CalendarDate

    fun initialize(context: Context, config: CalendarConfig) {
        months = buildMonths(today(), firstOfMonth(today()), config.monthCount)
    }
}

/** [count] months from the month of [first] on; days before [today] can't be chosen. */
fun buildMonths(today: CalendarDate, first: CalendarDate, count: Int): ArrayList<MonthModel> {
    var monthStart = first
    val built = ArrayList<MonthModel>()
    repeat(count) {
        val month = MonthModel(monthStart)
        repeat((monthStart.dayOfWeek() - Calendar.SATURDAY + 7) % 7) { month.headDays.add(null) }
        for (d in 0 until monthStart.monthLength()) {
            val date = monthStart.plusDays(d)
            month.days.add(DayModel(date, date.millis() >= today.millis()))
        }
        repeat((7 - (month.headDays.size + month.days.size) % 7) % 7) { month.tailDays.add(null) }
        built.add(month)
        monthStart = monthStart.plusDays(monthStart.monthLength())
    }
    return built
}

class PersianCalendarViewModel : CalendarViewModel() {
    override fun today() = PersianDate(System.currentTimeMillis())
    override fun firstOfMonth(date: CalendarDate) = PersianDate(date.year, date.month, 1)
}

class GregorianCalendarViewModel : CalendarViewModel() {
    override fun today() = GregorianDate(System.currentTimeMillis())
    override fun firstOfMonth(date: CalendarDate) = GregorianDate(date.year, date.month, 1)
}
