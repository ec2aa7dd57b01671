package com.dalrorix.app.helper

import android.content.ContentValues
import android.provider.CalendarContract
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.Reminder
import com.dalrorix.app.utils.DateUtils
import java.util.TimeZone

/**
 * A trip's legs in the device calendar: the event is added to the first calendar with a reminder,
 * and the app remembers its id per order and leg (the reminder table) to tell and undo it later.
 */
class CalendarReminderHelper private constructor() {

    /** Adds the leg departing at [departureDateTime] (a server date-time); nothing when the device has no calendar. */
    fun addEvent(
        orderId: String?, departureDateTime: String?, businessType: BusinessType?,
        origin: String?, destination: String?, provider: String?, isReturn: Boolean
    ) {
        val start = DateUtils.parseDate(departureDateTime)?.time ?: return
        val resolver = GlobalApplication.appContext.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, listOfNotNull(businessType?.faName, origin, destination).joinToString(" - "))
            put(CalendarContract.Events.DESCRIPTION, provider.orEmpty())
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, start + HOUR)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        val eventId = resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment ?: return
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId.toLong())
            put(CalendarContract.Reminders.MINUTES, REMIND_BEFORE_MINUTES)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        })
        dao().insert(Reminder(orderId, eventId, isReturn))
    }

    fun isEventAdded(orderId: String?, isReturn: Boolean) = orderId != null && dao().get(orderId, isReturn) != null

    /** The reminder of an order's leg (its event id), or null. */
    fun getEvent(orderId: String?, isReturn: Boolean): Reminder? = orderId?.let { dao().get(it, isReturn) }

    /** Forgets the leg's reminder (the event itself is deleted by the caller). */
    fun removeEvent(orderId: String?, isReturn: Boolean) {
        if (orderId != null) dao().delete(orderId, isReturn)
    }

    /** A calendar event with its title, for the calendar's new-event screen. */
    fun buildEvent(title: String?) = ContentValues().apply { put(CalendarContract.Events.TITLE, title) }

    private fun dao() = AppDatabase.getInstance().getReminderDao()

    companion object {
        private const val HOUR = 60 * 60 * 1000L
        private const val REMIND_BEFORE_MINUTES = 180

        private val instance = CalendarReminderHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
