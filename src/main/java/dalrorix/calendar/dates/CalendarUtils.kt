package dalrorix.calendar.dates

import android.content.Context
import dalrorix.calendar.model.CalendarConfig
import ir.jalvetix.R

/**
 * Month names and header text of the calendar screen.
 */
object CalendarUtils {

    /** The name of the date's month in the given calendar type ("SHAMSI" or "GREGORIAN"). */
    fun format(context: Context?, date: CalendarDate, calendarType: String?, config: CalendarConfig): String {
        val names = context?.resources?.getStringArray(
            if (calendarType == "SHAMSI") R.array.persian_month_names else R.array.gregorian_month_names
        ) ?: return date.month.toString()
        return names[date.month - 1]
    }

    /** The header text; a Persian calendar shows Persian digits. */
    fun formatHeader(text: String, config: CalendarConfig): String =
        if (config.calendarType == "SHAMSI") toPersianDigits(text) else text

    fun toPersianDigits(text: String): String =
        text.map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")
}
