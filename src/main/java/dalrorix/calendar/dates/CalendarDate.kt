package dalrorix.calendar.dates

import android.icu.util.ULocale
import java.util.Calendar
import java.util.Locale

/**
 * A day of a calendar system (year, month 1-12, day), at local midnight. Two dates are equal when
 * they are of the same system and name the same day.
 */
abstract class CalendarDate(val year: Int, val month: Int, val day: Int) : java.io.Serializable {

    /** The day's local midnight in epoch millis. */
    abstract fun millis(): Long

    /** The number of days in this date's month. */
    abstract fun monthLength(): Int

    /** The same system's date [days] days later (earlier when negative). */
    abstract fun plusDays(days: Int): CalendarDate

    /** Day of week of this date, as java.util.Calendar numbers it (Sunday = 1 ... Saturday = 7). */
    fun dayOfWeek(): Int = Calendar.getInstance().apply { timeInMillis = millis() }.get(Calendar.DAY_OF_WEEK)

    override fun equals(other: Any?) =
        other is CalendarDate && other.javaClass == javaClass && other.year == year && other.month == month && other.day == day

    override fun hashCode() = (year * 12 + month) * 31 + day

    override fun toString() = "%04d-%02d-%02d".format(Locale.ENGLISH, year, month, day)
}

class GregorianDate(year: Int, month: Int, day: Int) : CalendarDate(year, month, day) {

    constructor(millis: Long) : this(Calendar.getInstance().apply { timeInMillis = millis })

    private constructor(c: Calendar) : this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    override fun millis(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }.timeInMillis

    override fun monthLength() = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, 1)
    }.getActualMaximum(Calendar.DAY_OF_MONTH)

    override fun plusDays(days: Int) = GregorianDate(Calendar.getInstance().apply {
        timeInMillis = millis()
        add(Calendar.DAY_OF_MONTH, days)
    })
}

/** A day of the Persian (Solar Hijri) calendar, converted through ICU's persian calendar. */
class PersianDate(year: Int, month: Int, day: Int) : CalendarDate(year, month, day) {

    constructor(millis: Long) : this(persian().apply { timeInMillis = millis })

    private constructor(c: android.icu.util.Calendar) :
        this(c.get(android.icu.util.Calendar.YEAR), c.get(android.icu.util.Calendar.MONTH) + 1, c.get(android.icu.util.Calendar.DAY_OF_MONTH))

    private fun calendar() = persian().apply {
        clear()
        set(year, month - 1, day)
    }

    override fun millis(): Long = calendar().timeInMillis

    override fun monthLength() = calendar().getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH)

    override fun plusDays(days: Int) = PersianDate(calendar().apply { add(android.icu.util.Calendar.DAY_OF_MONTH, days) })

    companion object {
        private fun persian() = android.icu.util.Calendar.getInstance(ULocale("fa_IR@calendar=persian"))
    }
}
