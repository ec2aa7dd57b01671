package com.dalrorix.app.helper

import android.app.Activity
import dalrorix.calendar.manager.CalendarTypeProvider

/**
 * Sets up the calendar screen before a search form opens it: one day or a range, and the days
 * already chosen (epoch millis, 0 = none).
 */
class CalendarHelper {

    fun show(activity: Activity, singleDay: Boolean, firstDay: Long, secondDay: Long) {
        CalendarTypeProvider.setRangeSelection(!singleDay)
        CalendarTypeProvider.setFirstSelectedDay(firstDay)
        CalendarTypeProvider.setSecondSelectedDay(secondDay)
    }
}
