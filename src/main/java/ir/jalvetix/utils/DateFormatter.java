package ir.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the server ("2024-01-21", "2024-01-21T08:30:00", "08:30") as the screens show them.
 */
public class DateFormatter {

    /** The Iranian date of a Gregorian date, in Persian digits: "2024-01-21" gives "۱۴۰۲/۱۱/۱". */
    public static String formatDate(String date) {
        if (date == null || date.isEmpty())
            return "";
        String[] parts = TextFormatter.toEnglishDigits(date).split("T")[0].split("[-/]");
        int year = Integer.parseInt(parts[0]);
        if (year < 1700)
            return TextFormatter.toPersianDigits(parts[0] + "/" + parts[1] + "/" + parts[2]);
        return TextFormatter.toPersianDigits(new CalendarTool(year, Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).getIranianDate());
    }

    /** The hour and minute of a time or date-time: "2024-01-21T08:30:00" and "8:30" give "08:30". */
    public static String formatTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty())
            return "";
        String time = dateTime.contains("T") ? dateTime.split("T")[1] : dateTime;
        String[] parts = TextFormatter.toEnglishDigits(time).split(":");
        return (parts[0].length() == 1 ? "0" + parts[0] : parts[0]) + ":" + (parts.length > 1 ? parts[1] : "00");
    }

    /** The moment a reply's date-time names, or null when it is missing or unreadable. */
    public static Date parseDateTime(String dateTime) {
        if (dateTime == null)
            return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
