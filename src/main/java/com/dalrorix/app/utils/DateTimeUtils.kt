package com.dalrorix.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates the analytics events carry. */
object DateTimeUtils {

    /** A server day (yyyy-MM-dd) as the start of that day in UTC; an unreadable day throws. */
    fun getUTCDate(date: String): Date =
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)!!
}
