package com.dalrorix.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the server sends them (Gregorian, "yyyy-MM-dd" or "yyyy-MM-ddTHH:mm:ss") and as the
 * screens show them (the Persian calendar, "yyyy/MM/dd").
 */
object DateUtils {

    /** The Persian date of a server date-time ("2023-03-21T10:05:00" -> "1402/01/01"); "" when it can't be read. */
    @JvmStatic
    fun formatDate(serverDateTime: String?): String {
        val (y, m, d) = gregorianParts(serverDateTime) ?: return ""
        val (jy, jm, jd) = gregorianToPersian(y, m, d)
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", jy, jm, jd)
    }

    @JvmStatic
    fun toDisplayDate(serverDate: String?) = formatDate(serverDate)

    /** An elapsed time in milliseconds as the clock shows it (90000 -> "01:30"). */
    @JvmStatic
    fun formatElapsedTime(millis: Long): String = android.text.format.DateUtils.formatElapsedTime(millis / 1000)

    /** The time of a server date-time ("2023-03-21T10:05:00" -> "10:05"); "" when there is none. */
    @JvmStatic
    fun formatTime(serverDateTime: String?): String {
        val time = serverDateTime?.split('T', ' ')?.getOrNull(1) ?: return ""
        return time.split(':').take(2).takeIf { it.size == 2 }?.joinToString(":") ?: ""
    }

    /** The server date of a Persian date ("1402/01/01" -> "2023-03-21"); "" when it can't be read. */
    @JvmStatic
    fun toServerDate(displayDate: String?): String {
        val parts = displayDate?.trim()?.split('/', '-')?.mapNotNull { it.trim().toIntOrNull() }
        if (parts == null || parts.size != 3) return ""
        val (gy, gm, gd) = persianToGregorian(parts[0], parts[1], parts[2])
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", gy, gm, gd)
    }

    private fun gregorianParts(date: String?): Triple<Int, Int, Int>? {
        val parts = date?.trim()?.split('T', ' ')?.firstOrNull()?.split('-', '/')?.mapNotNull { it.toIntOrNull() }
        return if (parts != null && parts.size == 3) Triple(parts[0], parts[1], parts[2]) else null
    }

    private val daysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

    /** Gregorian to Persian (Solar Hijri) calendar, by counting days from the calendars' common epoch. */
    @JvmStatic
    fun gregorianToPersian(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
        val gy2 = if (gm > 2) gy + 1 else gy
        var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1]
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
        val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
        return Triple(jy, jm, jd)
    }

    /** Persian (Solar Hijri) to Gregorian calendar. */
    @JvmStatic
    fun persianToGregorian(jy: Int, jm: Int, jd: Int): Triple<Int, Int, Int> {
        val jy2 = jy + 1595
        var days = -355668 + 365 * jy2 + (jy2 / 33) * 8 + ((jy2 % 33) + 3) / 4 + jd +
            if (jm < 7) (jm - 1) * 31 else (jm - 7) * 30 + 186
        var gy = 400 * (days / 146097)
        days %= 146097
        if (days > 36524) {
            gy += 100 * (--days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += (days - 1) / 365
            days = (days - 1) % 365
        }
        var gd = days + 1
        val leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0
        val monthDays = intArrayOf(0, 31, if (leap) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var gm = 1
        while (gm <= 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm]
            gm++
        }
        return Triple(gy, gm, gd)
    }

    // The names the screens give the helpers above.

    @JvmStatic
    fun formatDisplayDate(serverDate: String?) = formatDate(serverDate)

    @JvmStatic
    fun formatJalali(serverDate: String?) = formatDate(serverDate)

    @JvmStatic
    fun formatHeaderDate(serverDate: String?) = formatDate(serverDate)

    @JvmStatic
    fun formatTitleDate(serverDate: String?) = formatDate(serverDate)

    /** The Persian date and time of a server date-time ("1402/01/01 10:05"). */
    @JvmStatic
    fun formatDateTime(serverDateTime: String?) = "${formatDate(serverDateTime)} ${formatTime(serverDateTime)}".trim()

    /** A Calendar day of the week as its place in the Persian week: Saturday 1 … Friday 7. */
    @JvmStatic
    fun getDayIndex(dayOfWeek: Int) = dayOfWeek % 7 + 1

    /** The server date-time as a Date (device time zone); null when it can't be read. */
    @JvmStatic
    fun parseDate(serverDateTime: String?): Date? {
        val text = serverDateTime?.trim()?.replace(' ', 'T') ?: return null
        val withTime = text.contains('T')
        val pattern = if (withTime) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd"
        return runCatching { SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.take(if (withTime) 19 else 10)) }.getOrNull()
    }

    /** A server date for the analytics events and the server: "yyyy-MM-dd". */
    @JvmStatic
    fun toAnalyticsDate(serverDate: String?): String = serverDate?.trim()?.take(10)?.replace('/', '-').orEmpty()

    @JvmStatic
    fun formatEventDate(serverDate: String?) = toAnalyticsDate(serverDate)

    @JvmStatic
    fun toIsoDate(serverDate: String?) = toAnalyticsDate(serverDate)

    /** Today as a server date. */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())

    /** The Persian name of a Persian month by its number (1 = Farvardin). */
    @JvmStatic
    fun getMonthName(month: Int) = ViewUtils.getMonthTitle(month - 1)

    /** The Persian weekday of a server date-time. */
    @JvmStatic
    fun getDayOfWeek(serverDateTime: String?): String {
        val date = parseDate(serverDateTime) ?: return ""
        return ViewUtils.getDayName(SimpleDateFormat("EEE", Locale.ENGLISH).format(date))
    }

    @JvmStatic
    fun getWeekDayName(serverDateTime: String?) = getDayOfWeek(serverDateTime)

    /** The time between two clock times ("08:30", "10:05" -> "01:35"), across midnight when the second is earlier. */
    @JvmStatic
    fun getDuration(start: String?, end: String?): String {
        fun minutes(time: String?) = time?.split(':')?.let { (it[0].toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) } ?: 0
        val span = (minutes(end) - minutes(start) + 24 * 60) % (24 * 60)
        return String.format(Locale.ENGLISH, "%02d:%02d", span / 60, span % 60)
    }
}
