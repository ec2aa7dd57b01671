package com.dalrorix.app.utils

import java.util.Date
import java.util.GregorianCalendar

/** A day of the Persian calendar, set by year, month (from 0) and day, read back as the instant it starts. */
class CalendarHelper {

    private var time = Date()

    fun set(year: Int, month: Int, day: Int) {
        val (gy, gm, gd) = DateUtils.persianToGregorian(year, month + 1, day)
        time = GregorianCalendar(gy, gm - 1, gd).time
    }

    fun getTime(): Date = time
}
