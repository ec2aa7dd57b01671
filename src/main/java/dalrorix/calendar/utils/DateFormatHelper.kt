/*
 * Gathers the calendar screen's text helpers. Digit conversion is handed to CalendarUtils, and
 * week-day and month names are read from string-array resources through the application context
 * that ContextHolder supplies. It also holds the grid size and the fixed key strings of the
 * returned result.
 */
package dalrorix.calendar.utils

import dalrorix.calendar.dates.CalendarUtils
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.manager.ContextHolder
import ir.jalvetix.R

/**
 * Texts of CalendarActivity (month names, week-day titles, Persian digits) and the keys of the
 * result it returns.
 */
object DateFormatHelper {

    /**
     * Delegates straight to CalendarUtils.toPersianDigits.
     */
    @JvmStatic
    fun toPersianDigits(text: String) = CalendarUtils.toPersianDigits(text)

    /**
     * The titles come in the order of the persian_week_days resource array.
     */
    @JvmStatic
    fun getWeekDayTitles(): List<String> =
        ContextHolder.getAppContext().resources.getStringArray(R.array.persian_week_days).toList()

    /** Cells of a month grid: six weeks. */
    @JvmStatic
    fun getMaxDayCount() = 42

    /**
     * Picks the Persian month array for SHAMSI and the Gregorian one for any other type, then
     * indexes it with the 1-based month minus one, so month 1 reads entry 0. The default type is
     * read from CalendarTypeProvider at each call, so it follows whatever type is set at that
     * moment.
     */
    @JvmStatic
    fun getMonthName(date: AbstractDate, type: CalendarType = CalendarTypeProvider.getCalendarType()): String =
        ContextHolder.getAppContext().resources.getStringArray(
            if (type == CalendarType.SHAMSI) R.array.persian_month_names else R.array.gregorian_month_names
        )[date.getMonth() - 1]

    /**
     * These keys are fixed literals, so whatever writes or reads the result must use these getters
     * or the same strings; renaming one breaks the match.
     */
    @JvmStatic fun getKeyCalendarType() = "KEY_CALENDAR_TYPE"
    @JvmStatic fun getKeyFirstPersianDate() = "KEY_FIRST_PERSIAN_DATE"
    @JvmStatic fun getKeyFirstGregorianDate() = "KEY_FIRST_GREGORIAN_DATE"
    @JvmStatic fun getKeyFirstPersianLabel() = "KEY_FIRST_PERSIAN_LABEL"
    @JvmStatic fun getKeyFirstGregorianLabel() = "KEY_FIRST_GREGORIAN_LABEL"
    @JvmStatic fun getKeySecondPersianDate() = "KEY_SECOND_PERSIAN_DATE"
    @JvmStatic fun getKeySecondGregorianDate() = "KEY_SECOND_GREGORIAN_DATE"
    @JvmStatic fun getKeySecondPersianLabel() = "KEY_SECOND_PERSIAN_LABEL"
    @JvmStatic fun getKeySecondGregorianLabel() = "KEY_SECOND_GREGORIAN_LABEL"
    @JvmStatic fun getKeyFirstSelectedDay() = "KEY_FIRST_SELECTED_DAY"
    @JvmStatic fun getKeySecondSelectedDay() = "KEY_SECOND_SELECTED_DAY"
}
