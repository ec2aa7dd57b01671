package ir.jalvetix.utils;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.ULocale;

/**
 * One day in both calendars: set it as a Gregorian or an Iranian (Shamsi) date and read it in
 * either (months 1-12). The conversion is ICU's Persian calendar. Dates read as text are
 * "year/month/day" without padding.
 */
public class CalendarTool {

    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private final Calendar gregorian = new GregorianCalendar();
    private final Calendar iranian = Calendar.getInstance(PERSIAN);

    /** Today. */
    public CalendarTool() {
        iranian.setTimeInMillis(gregorian.getTimeInMillis());
    }

    public CalendarTool(int gregorianYear, int gregorianMonth, int gregorianDay) {
        setGregorianDate(gregorianYear, gregorianMonth, gregorianDay);
    }

    public void setGregorianDate(int year, int month, int day) {
        gregorian.clear();
        gregorian.set(year, month - 1, day);
        iranian.setTimeInMillis(gregorian.getTimeInMillis());
    }

    public void setIranianDate(int year, int month, int day) {
        iranian.clear();
        iranian.set(year, month - 1, day);
        gregorian.setTimeInMillis(iranian.getTimeInMillis());
    }

    public void setPersianDate(int year, int month, int day) {
        setIranianDate(year, month, day);
    }

    public int getGregorianYear() {
        return gregorian.get(Calendar.YEAR);
    }

    public int getGregorianMonth() {
        return gregorian.get(Calendar.MONTH) + 1;
    }

    public int getGregorianDay() {
        return gregorian.get(Calendar.DAY_OF_MONTH);
    }

    public int getIranianYear() {
        return iranian.get(Calendar.YEAR);
    }

    public int getIranianMonth() {
        return iranian.get(Calendar.MONTH) + 1;
    }

    public int getIranianDay() {
        return iranian.get(Calendar.DAY_OF_MONTH);
    }

    /** The day of the week, 0 for Monday to 6 for Sunday. */
    public int getDayOfWeek() {
        return (gregorian.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public String getGregorianDate() {
        return getGregorianYear() + "/" + getGregorianMonth() + "/" + getGregorianDay();
    }

    public String getIranianDate() {
        return getIranianYear() + "/" + getIranianMonth() + "/" + getIranianDay();
    }
}
