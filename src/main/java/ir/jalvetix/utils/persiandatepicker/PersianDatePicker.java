/*
 * Shows and reads a Persian date on three NumberPicker wheels, with the months labelled by name.
 * The year range is fixed around the year of a fresh PersianCalendar, which is also the first date
 * shown. Year and month changes share one listener that resizes the day wheel through the ICU
 * Persian calendar. setDisplayPersianDate resizes the day wheel itself, because setValue fires no
 * listener.
 */
package ir.jalvetix.utils.persiandatepicker;

import android.content.Context;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.jalvetix.utils.UiUtils;

/**
 * Three wheels (day, month, year) that show and pick a day in the Persian calendar.
 */
public class PersianDatePicker extends LinearLayout {

    private final NumberPicker years, months, days;

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        years = new NumberPicker(context);
        months = new NumberPicker(context);
        days = new NumberPicker(context);
        PersianCalendar today = new PersianCalendar();
        years.setMinValue(today.getPersianYear() - 120);
        years.setMaxValue(today.getPersianYear() + 20);
        String[] monthNames = new String[12];
        for (int i = 0; i < 12; i++)
            monthNames[i] = UiUtils.getPersianMonthString(i + 1);
        months.setMinValue(1);
        months.setMaxValue(12);
        // The wheel values stay 1 to 12 while the displayed names index from 0, so value 1 shows
        // the first name.
        months.setDisplayedValues(monthNames);
        days.setMinValue(1);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                days.setMaxValue(daysInMonth(years.getValue(), months.getValue()));
            }
        };
        years.setOnValueChangedListener(monthLength);
        months.setOnValueChangedListener(monthLength);
        // The day is added first, so the horizontal LinearLayout shows day, month, year from left
        // to right.
        addView(days);
        addView(months);
        addView(years);
        setDisplayPersianDate(today);
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        calendar.clear();
        // ICU months count from 0, so wheel month 7 becomes ICU month 6, which has 30 days.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setDisplayPersianDate(PersianCalendar date) {
        years.setValue(date.getPersianYear());
        months.setValue(date.getPersianMonth());
        // Set before the day, so a day above the old maximum, such as 31, is kept.
        days.setMaxValue(daysInMonth(date.getPersianYear(), date.getPersianMonth()));
        days.setValue(date.getPersianDay());
    }

    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(years.getValue(), months.getValue(), days.getValue());
        return date;
    }
}
