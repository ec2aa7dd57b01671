/*
 * Builds an AlertDialog that holds three NumberPicker wheels for a Persian date and reports the
 * confirmed choice to a listener. newInstance stores the start date both in fields and in the
 * arguments Bundle, and onCreateDialog prefers the Bundle values. The listener and minDate are
 * held only in fields. Month values run from 0 to 11 here and go straight to the ICU Persian
 * calendar, which also counts months from 0.
 */
package ir.jalvetix.utils.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.persianmaterialdatetimepicker.utils.PersianCalendar;

/**
 * Picks a day in the Persian calendar with three wheels (year, month, day) and hands it to the
 * OnDateSetListener when confirmed. Months count from 0; no day before the minimum date can be
 * picked.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    /**
     * Null means no lower bound, and the year range then starts 100 years before the start year.
     */
    private PersianCalendar minDate;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setMinDate(PersianCalendar minDate) {
        this.minDate = minDate;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        calendar.clear();
        // No month-1 here, because the wheel already counts from 0; e.g. month 11 is the twelfth
        // month, with 29 or 30 days.
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The fields serve as defaults when a key is missing.
            year = args.getInt("year", year);
            month = args.getInt("month", month);
            day = args.getInt("day", day);
        }
        final NumberPicker years = new NumberPicker(getActivity());
        final NumberPicker months = new NumberPicker(getActivity());
        final NumberPicker days = new NumberPicker(getActivity());
        int minYear = minDate != null ? minDate.getPersianYear() : year - 100;
        years.setMinValue(minYear);
        // Taking the larger of year and minYear keeps at least ten years above the lower bound,
        // e.g. year 90 with a minDate year of 100 gives 100 to 110.
        years.setMaxValue(Math.max(year, minYear) + 10);
        years.setValue(year);
        String[] monthNames = new String[12];
        for (int i = 0; i < 12; i++)
            monthNames[i] = UiUtils.getPersianMonthString(i + 1);
        months.setMinValue(0);
        months.setMaxValue(11);
        months.setDisplayedValues(monthNames);
        months.setValue(month);
        days.setMinValue(1);
        // The day maximum is set before the day value, so the start day is not cut to the default
        // maximum.
        days.setMaxValue(daysInMonth(year, month));
        days.setValue(day);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                days.setMaxValue(daysInMonth(years.getValue(), months.getValue()));
            }
        };
        years.setOnValueChangedListener(monthLength);
        months.setOnValueChangedListener(monthLength);
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.addView(days);
        wheels.addView(months);
        wheels.addView(years);
        return new AlertDialog.Builder(getActivity())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int y = years.getValue(), m = months.getValue(), d = days.getValue();
                        // Packs each date into one number in yyyymmdd style, e.g. 987, 3, 9 gives
                        // 9870309, which keeps the order because month and day stay below 100. A
                        // pick that is earlier than minDate is replaced by minDate's fields.
                        if (minDate != null && (y * 10000 + m * 100 + d) < (minDate.getPersianYear() * 10000 + minDate.getPersianMonth() * 100 + minDate.getPersianDay())) {
                            y = minDate.getPersianYear();
                            m = minDate.getPersianMonth();
                            d = minDate.getPersianDay();
                        }
                        // Without a listener, the OK press only closes the dialog.
                        if (listener != null)
                            listener.onDateSet(DatePickerDialog.this, y, m, d);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
