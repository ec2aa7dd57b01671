package dalrorix.calendar.manager

import dalrorix.calendar.enums.CalendarSystem
import dalrorix.calendar.enums.CalendarType

/**
 * The calendar screen's settings and selection, shared with the screens that open it: the
 * calendar shown, single day or range, and the chosen days in epoch millis (0 = none), with the
 * last confirmed ones as backup.
 */
object CalendarTypeProvider {
    private var calendarType = CalendarType.SHAMSI
    private var calendarSystem = CalendarSystem.Persian
    private var rangeSelection = false
    private var firstSelectedDay = 0L
    private var secondSelectedDay = 0L
    private var backupFirstSelectedDay = 0L
    private var backupSecondSelectedDay = 0L

    @JvmStatic fun getCalendarType() = calendarType
    @JvmStatic fun setCalendarType(type: CalendarType) { calendarType = type }
    @JvmStatic fun getCalendarSystem() = calendarSystem
    @JvmStatic fun setCalendarSystem(system: CalendarSystem) { calendarSystem = system }
    @JvmStatic fun isRangeSelection() = rangeSelection
    @JvmStatic fun setRangeSelection(range: Boolean) { rangeSelection = range }
    @JvmStatic fun getFirstSelectedDay() = firstSelectedDay
    @JvmStatic fun setFirstSelectedDay(millis: Long) { firstSelectedDay = millis }
    @JvmStatic fun getSecondSelectedDay() = secondSelectedDay
    @JvmStatic fun setSecondSelectedDay(millis: Long) { secondSelectedDay = millis }
    @JvmStatic fun getBackupFirstSelectedDay() = backupFirstSelectedDay
    @JvmStatic fun setBackupFirstSelectedDay(millis: Long) { backupFirstSelectedDay = millis }
    @JvmStatic fun getBackupSecondSelectedDay() = backupSecondSelectedDay
    @JvmStatic fun setBackupSecondSelectedDay(millis: Long) { backupSecondSelectedDay = millis }
}
