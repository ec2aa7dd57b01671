package ir.jalvetix.utils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A day set in the Shamsi calendar (months from 0, as java.util.Calendar counts them), read back
 * as a moment.
 */
public class PersianCalendar {

    private final CalendarTool day = new CalendarTool();

    public void set(int year, int month, int dayOfMonth) {
        day.setIranianDate(year, month + 1, dayOfMonth);
    }

    public Date getTime() {
        return new GregorianCalendar(day.getGregorianYear(), day.getGregorianMonth() - 1, day.getGregorianDay()).getTime();
    }
}
