package dates;

import calendar.PersianCalendar;

/** The trips' date helpers: the shared Persian calendar, a time of day and a two-digit month. */
public final class DateHelper {

    public static PersianCalendar calendar;

    private DateHelper() {
    }

    /** "HH:mm" of a date-time such as "2027-03-10T08:30:00" (or "2027-03-10 08:30"); "" without a time. */
    public static String formatTime(String dateTime) {
        String[] parts = dateTime == null ? new String[0] : dateTime.split("T| ");
        return parts.length < 2 || parts[1].length() < 5 ? "" : parts[1].substring(0, 5);
    }

    /** The month with two digits ("3" -> "03"). */
    public static String formatMonth(String month) {
        return month.length() == 1 ? "0" + month : month;
    }
}
