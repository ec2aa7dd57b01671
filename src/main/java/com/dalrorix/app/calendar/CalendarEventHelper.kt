package com.dalrorix.app.calendar

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

/** Hands a trip to the device's calendar: its new-event screen, filled with the trip. */
object CalendarEventHelper {

    @JvmStatic
    fun addEvent(context: Context, title: String, startMillis: Long, location: String) {
        context.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        )
    }
}
