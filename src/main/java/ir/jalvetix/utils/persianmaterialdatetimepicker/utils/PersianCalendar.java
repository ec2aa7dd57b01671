package ir.jalvetix.utils.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

import ir.jalvetix.utils.CalendarTool;

/**
 * A day as a GregorianCalendar that is also read and set in the Persian (Shamsi) calendar. Persian
 * months count from 0, as java.util.Calendar's months do.
 */
public class PersianCalendar extends GregorianCalendar {

    private CalendarTool day() {
        return new CalendarTool(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }

    public int getPersianYear() {
        return day().getIranianYear();
    }

    public int getPersianMonth() {
        return day().getIranianMonth() - 1;
    }

    public int getPersianDay() {
        return day().getIranianDay();
    }

    public void setPersianDate(int year, int month, int dayOfMonth) {
        CalendarTool day = new CalendarTool();
        day.setIranianDate(year, month + 1, dayOfMonth);
        set(day.getGregorianYear(), day.getGregorianMonth() - 1, day.getGregorianDay());
    }
}
