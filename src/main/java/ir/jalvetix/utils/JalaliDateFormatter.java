/*
 * Turns a Date into a zero-padded Persian date by reading its Gregorian day in the default time
 * zone and converting it with DateUtils.
 */
package ir.jalvetix.utils;

import com.dalrorix.app.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

import kotlin.Triple;

/** A date as the Persian (Solar Hijri) calendar writes it: "yyyy/MM/dd". */
public class JalaliDateFormatter {

    public String format(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are 0-based, hence the +1; the Triple is read as year, month, day.
        Triple<Integer, Integer, Integer> persian = DateUtils.gregorianToPersian(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return String.format(java.util.Locale.US, "%04d/%02d/%02d", persian.getFirst(), persian.getSecond(), persian.getThird());
    }
}
