package com.dalrorix.app.common

import dalrorix.calendar.dates.GregorianDate
import dalrorix.calendar.dates.PersianDate

/**
 * A search form's day ("yyyy-MM-dd" or "yyyy/MM/dd", Gregorian) as the form shows it: "yyyy/MM/dd"
 * in the Gregorian calendar, or the same day in the Persian calendar.
 */
object DateFormatter {

    @JvmStatic
    fun format(date: String?, isGregorian: Boolean): String {
        val parts = date.orEmpty().split('-', '/')
        if (parts.size < 3) return date.orEmpty()
        val day = GregorianDate(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        val shown = if (isGregorian) day else PersianDate(day.millis())
        return shown.toString().replace('-', '/')
    }
}
