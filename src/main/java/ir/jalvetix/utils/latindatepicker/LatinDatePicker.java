/*
 * Shows and reads a Gregorian date on three NumberPicker wheels. Year and month changes go through
 * one shared listener that resizes the day wheel with daysInMonth. setDisplayDate resizes the day
 * wheel itself, because setValue fires no listener. The constructor sets the year range before the
 * first date, so that the date's year fits.
 */
package ir.jalvetix.utils.latindatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Three wheels (day, month, year) that show and pick a Gregorian day. With limited days the years
 * run up to this year (birth dates), otherwise from this year on (expiry dates).
 */
public class LatinDatePicker extends LinearLayout {

    private final NumberPicker years, months, days;
    /**
     * Read once at construction, so every later year range is anchored to it.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);

    public LatinDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        years = new NumberPicker(context);
        months = new NumberPicker(context);
        days = new NumberPicker(context);
        months.setMinValue(1);
        months.setMaxValue(12);
        days.setMinValue(1);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When the new maximum is below the chosen day, NumberPicker lowers the day to it,
                // e.g. 31 becomes 28 on moving to a non-leap February.
                days.setMaxValue(daysInMonth(years.getValue(), months.getValue()));
            }
        };
        years.setOnValueChangedListener(monthLength);
        months.setOnValueChangedListener(monthLength);
        addView(years);
        addView(months);
        addView(days);
        setLimitedDays(true);
        setDisplayDate(Calendar.getInstance());
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, so wheel month 2 is February; clear() keeps the current
        // time fields from affecting the result.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setLimitedDays(boolean limitedDays) {
        // With thisYear Y, limited gives Y-120 to Y and unlimited gives Y to Y+20.
        years.setMinValue(limitedDays ? thisYear - 120 : thisYear);
        years.setMaxValue(limitedDays ? thisYear : thisYear + 20);
    }

    public void setDisplayDate(Calendar date) {
        years.setValue(date.get(Calendar.YEAR));
        months.setValue(date.get(Calendar.MONTH) + 1);
        // Done before the day is set, so a day above the old maximum is not cut.
        days.setMaxValue(daysInMonth(years.getValue(), months.getValue()));
        days.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public Date getDisplayDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(years.getValue(), months.getValue() - 1, days.getValue());
        return date.getTime();
    }
}
