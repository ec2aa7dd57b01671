package ir.jalvetix.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.CalendarEvent;
import ir.jalvetix.utils.ViewUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Adds an order's trip to the device calendar (the first calendar that takes events, with a reminder before
 * departure) and keeps the event's id for the order (OrderDetailDao) so the trip can be removed.
 */
public class CalendarHelper {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final int REMIND_BEFORE_MINUTES = 180;
    private static final CalendarHelper instance = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return instance;
    }

    /** Adds the leg departing at departureDateTime (a server date-time); nothing when the device has no calendar. */
    public void addEvent(String orderId, String departureDateTime, BusinessType businessType,
                         String departureCity, String arrivalCity, String agencyName) {
        Date departure = ViewUtils.parseDateTime(departureDateTime);
        if (departure == null)
            return;
        ContentResolver resolver = GlobalApplication.getAppContext().getContentResolver();
        Long calendarId = writableCalendarId();
        if (calendarId == null)
            return;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, businessType.name() + ": " + departureCity + " - " + arrivalCity);
        event.put(CalendarContract.Events.DESCRIPTION, agencyName);
        event.put(CalendarContract.Events.DTSTART, departure.getTime());
        event.put(CalendarContract.Events.DTEND, departure.getTime() + HOUR);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null)
            return;
        long eventId = Long.parseLong(uri.getLastPathSegment());
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, REMIND_BEFORE_MINUTES);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);

        CalendarEvent saved = new CalendarEvent();
        saved.setOrderId(orderId);
        saved.setEventTime(String.valueOf(eventId));
        AppDatabase.getInstance().getOrderDetailDao().insert(saved);
    }

    /** The device's first calendar that takes new events (contributor access or above), or null when it has none. */
    public Long writableCalendarId() {
        Cursor cursor = GlobalApplication.getAppContext().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
