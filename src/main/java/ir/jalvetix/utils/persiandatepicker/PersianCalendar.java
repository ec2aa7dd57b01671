/*
 * Holds one Persian date by passing every get and set through to a CalendarTool, and formats it as
 * zero-padded text.
 */
package ir.jalvetix.utils.persiandatepicker;

import java.util.Locale;

import ir.jalvetix.utils.CalendarTool;

/**
 * A day in the Persian (Shamsi) calendar, months 1-12, written "yyyy/MM/dd" by getPersianShortDate.
 */
public class PersianCalendar {

    private final CalendarTool day = new CalendarTool();

    public void setPersianDate(int year, int month, int dayOfMonth) {
        day.setIranianDate(year, month, dayOfMonth);
    }

    public int getPersianYear() {
        return day.getIranianYear();
    }

    public int getPersianMonth() {
        return day.getIranianMonth();
    }

    public int getPersianDay() {
        return day.getIranianDay();
    }

    public String getPersianShortDate() {
        // Locale.ENGLISH keeps ASCII digits; year 987, month 5 and day 9 give "0987/05/09".
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", getPersianYear(), getPersianMonth(), getPersianDay());
    }
}
