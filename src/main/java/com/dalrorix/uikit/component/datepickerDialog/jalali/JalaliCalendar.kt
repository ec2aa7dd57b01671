package com.dalrorix.uikit.component.datepickerDialog.jalali

import android.icu.util.ULocale
import java.util.Calendar
import java.util.Date

/**
 * A day of the Persian (Jalali) calendar (year, month 1-12, day) and its Gregorian day, through
 * day numbers (Julian day numbers): calculateYearInfo finds the year's Gregorian year and the
 * March day of its Nowruz, and the three Gregorian steps turn [dayNumber] into the Gregorian date.
 */
class JalaliCalendar(date: Date = Date()) {
    var year = 0
    var month = 0
    var day = 0
    var gregorianYear = 0
    var gregorianMonth = 0
    var gregorianDay = 0
    var marchDay = 0
    var dayNumber = 0

    private var j = 0
    private var g = 0

    init {
        val persian = android.icu.util.Calendar.getInstance(ULocale("fa_IR@calendar=persian")).apply { time = date }
        year = persian.get(android.icu.util.Calendar.YEAR)
        month = persian.get(android.icu.util.Calendar.MONTH) + 1
        day = persian.get(android.icu.util.Calendar.DAY_OF_MONTH)
    }

    /** This year's Gregorian year (the one its Nowruz falls in) and the March day of Nowruz. */
    fun calculateYearInfo() {
        val nowruz = android.icu.util.Calendar.getInstance(ULocale("fa_IR@calendar=persian")).apply {
            clear()
            set(year, 0, 1)
        }
        val gregorian = Calendar.getInstance().apply { timeInMillis = nowruz.timeInMillis }
        gregorianYear = gregorian.get(Calendar.YEAR)
        marchDay = gregorian.get(Calendar.DAY_OF_MONTH)
    }

    /** Whether the Persian year has 30 days in its last month. */
    fun isLeapYear(year: Int): Boolean = android.icu.util.Calendar.getInstance(ULocale("fa_IR@calendar=persian")).apply {
        clear()
        set(year, 11, 1)
    }.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH) == 30

    fun prepareGregorian() {
        j = dayNumber + 32044
        g = (4 * j + 3) / 146097
    }

    fun computeGregorian() {
        j -= 146097 * g / 4
        val d = (4 * j + 3) / 1461
        j = j - 1461 * d / 4
        val m = (5 * j + 2) / 153
        gregorianDay = j - (153 * m + 2) / 5 + 1
        gregorianMonth = m + 3 - 12 * (m / 10)
        gregorianYear = 100 * g + d - 4800 + m / 10
    }

    fun completeGregorian() {
        j = 0
        g = 0
    }

    companion object {
        /** The Julian day number of a Gregorian date. */
        @JvmStatic
        fun toDayNumber(year: Int, month: Int, day: Int): Int {
            val a = (14 - month) / 12
            val y = year + 4800 - a
            val m = month + 12 * a - 3
            return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
        }
    }
}

/** Arithmetic of the date pickers. */
object StringBuilderFactory {
    /** (value + offset) * factor + base. */
    fun multiplyAdd(value: Int, offset: Int, factor: Int, base: Int) = (value + offset) * factor + base
}
