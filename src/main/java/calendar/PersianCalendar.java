package calendar;

import java.util.Locale;

/** A date of the Persian (solar hijri) calendar, set from a Gregorian one. */
public class PersianCalendar {

    public int year;
    public int month;
    public int day;

    /** Sets the Persian date of the Gregorian year, month (1-12) and day. */
    public void setDate(int gregorianYear, int gregorianMonth, int gregorianDay) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int leapYear = gregorianMonth > 2 ? gregorianYear + 1 : gregorianYear;
        long days = 355666 + 365L * gregorianYear + (leapYear + 3) / 4 - (leapYear + 99) / 100
                + (leapYear + 399) / 400 + gregorianDay + daysBeforeMonth[gregorianMonth - 1];
        long y = -1595 + 33 * (days / 12053);
        days %= 12053;
        y += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            y += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = (int) y;
        month = (int) (days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30);
        day = (int) (days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30);
    }

    /** The date as "year/month/day". */
    public String getDate() {
        return String.format(Locale.ROOT, "%d/%02d/%02d", year, month, day);
    }
}
