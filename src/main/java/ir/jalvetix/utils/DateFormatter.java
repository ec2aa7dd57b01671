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

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] WEEK_DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    /** The day's place in the Iranian week of a Calendar weekday: Saturday 1 ... Friday 7. */
    public static int getDayIndex(int calendarDayOfWeek) {
        return calendarDayOfWeek % 7 + 1;
    }

    /** The name of an Iranian month (1 to 12). */
    public static String getMonthName(int month) {
        return MONTHS[month - 1];
    }

    /** A Gregorian day as its Iranian weekday, day and month: "2024-01-21" gives "یکشنبه ۱ بهمن". */
    public static String getPersianDate(String date) {
        if (date == null || date.isEmpty())
            return "";
        String[] parts = TextFormatter.toEnglishDigits(date).split("T")[0].split("[-/]");
        CalendarTool day = new CalendarTool(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return TextFormatter.toPersianDigits(WEEK_DAYS[getDayIndex(calendar.get(java.util.Calendar.DAY_OF_WEEK)) - 1] + " " + day.getIranianDay() + " " + getMonthName(day.getIranianMonth()));
    }

    /** The Iranian weekday's name of a Gregorian date or date-time: "2024-01-21" gives "یکشنبه". */
    public static String getDayOfWeek(String dateTime) {
        String[] parts = TextFormatter.toEnglishDigits(dateTime).split("T")[0].split("[-/]");
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return WEEK_DAYS[getDayIndex(calendar.get(java.util.Calendar.DAY_OF_WEEK)) - 1];
    }

    /** The Iranian date of a date-time, as formatDate gives it. */
    public static String getDate(String dateTime) {
        return formatDate(dateTime);
    }

    public static String getTime(String dateTime) {
        return formatTime(dateTime);
    }

    /** The Iranian date and the time of a date-time. */
    public static String getDateTime(String dateTime) {
        return formatDate(dateTime) + " " + formatTime(dateTime);
    }

    /**
     * How long from one moment to the next, as "2 ساعت و 30 دقیقه"; both are date-times or both
     * times of day ("08:30"), the later time being on the next day when it is earlier.
     */
    public static String getDuration(String from, String to) {
        int minutes;
        Date start = parseDateTime(from), end = parseDateTime(to);
        if (start != null && end != null) {
            minutes = (int) ((end.getTime() - start.getTime()) / 60000);
        } else {
            String[] a = formatTime(from).split(":"), b = formatTime(to).split(":");
            minutes = (Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1])) - (Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]));
            if (minutes < 0)
                minutes += 24 * 60;
        }
        if (minutes / 60 == 0)
            return minutes % 60 + " دقیقه";
        return minutes % 60 == 0 ? minutes / 60 + " ساعت" : minutes / 60 + " ساعت و " + minutes % 60 + " دقیقه";
    }

    /** A span of time as how long ago: under a minute, minutes, or hours. */
    public static String formatElapsedTime(long millis) {
        long minutes = millis / 60000;
        if (minutes < 1)
            return "لحظاتی پیش";
        if (minutes < 60)
            return minutes + " دقیقه پیش";
        return minutes / 60 + " ساعت پیش";
    }

    /** The Iranian date and the time of a date-time, as getDateTime gives them. */
    public static String formatDateTime(String dateTime) {
        return getDateTime(dateTime);
    }

    /** The Iranian weekday, day and month of a date-time, as getPersianDate gives them. */
    public static String formatDayDate(String dateTime) {
        return getPersianDate(dateTime);
    }

    /** How long from one moment to the next, as getDuration words it; empty when one is missing. */
    public static String formatDuration(Date start, Date end) {
        if (start == null || end == null)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        return getDuration(format.format(start), format.format(end));
    }
}
