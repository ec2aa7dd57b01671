package ir.jalvetix.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;
import java.util.Locale;

/**
 * A moment in the Iranian (Jalali) calendar, through ICU's Persian calendar. Dates are written
 * "yyyy/MM/dd"; months given to the constructor and set are 0-based, as in java.util.Calendar.
 */
public class JalaliCalendar {

    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private final Calendar calendar = Calendar.getInstance(PERSIAN);

    public JalaliCalendar() {
    }

    public JalaliCalendar(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month, day);
    }

    public void set(int year, int month, int day, int hour, int minute) {
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
    }

    public void set(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month, day);
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /** The Jalali date of a moment, "yyyy/MM/dd". */
    public String getJalaliDate(Date date) {
        calendar.setTime(date);
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The Jalali date of a Gregorian "yyyy/MM/dd". */
    public String getJalaliDateSimple(String gregorianDate) {
        String[] parts = gregorianDate.split("/");
        java.util.Calendar gregorian = java.util.Calendar.getInstance();
        gregorian.clear();
        gregorian.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return getJalaliDate(gregorian.getTime());
    }

    /** The Gregorian day of a Jalali "yyyy/MM/dd" (or "yyyy-MM-dd"), at midnight. */
    public static java.util.Calendar getTrueGregorianDate(String jalaliDate) {
        java.util.Calendar result = java.util.Calendar.getInstance();
        result.setTime(getGregorianDate(jalaliDate));
        return result;
    }

    public static Date getGregorianDate(String jalaliDate) {
        String[] parts = jalaliDate.trim().split("[/-]");
        return new JalaliCalendar(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].split("\\D")[0])).calendar.getTime();
    }
}
