package com.dalrorix.app.helper.calendar

import android.content.Context
import dalrorix.calendar.model.CalendarConfig

/** The calendar screen's settings for a search: a single day or a range, shown full screen or not. */
class CalendarConfigBuilder {

    /**
     * [singleDay] false asks for a range (a stay); [origin] and [destination] name the route whose
     * prices the calendar shows (none for hotels); [startDate] and [endDate] (epoch millis) are the
     * range already chosen.
     */
    fun build(
        context: Context,
        singleDay: Boolean,
        origin: String?,
        destination: String?,
        isFullScreen: Boolean,
        startDate: Long?,
        endDate: Long?
    ) = CalendarConfig(
        isRange = !singleDay,
        origin = origin,
        destination = destination,
        isFullScreen = isFullScreen,
        startDate = startDate ?: 0L,
        endDate = endDate ?: 0L
    )
}
