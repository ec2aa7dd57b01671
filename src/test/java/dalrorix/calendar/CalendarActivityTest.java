/*
 * Drives the calendar activity under Robolectric in range mode with the Persian (SHAMSI) type: it
 * picks two choosable days, confirms, and compares the result intent with what the static listener
 * was told. The chosen days are kept in static CalendarTypeProvider state, so tests read them back
 * from there, and tearDown resets that state. enabledDays is also used by CalendarFragmentTest to
 * pick a range's second day.
 */
package dalrorix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.interfaces.ICallbackSelectDay;
import dalrorix.calendar.manager.CalendarTypeProvider;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ir.jalvetix.R;

/** The search screens' calendar: a range chosen in the Persian calendar comes back in both calendars. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @After
    public void tearDown() {
        // The selected days are static provider state that outlives the activity, so they are
        // written back to 0L to keep one test's range out of the next.
        CalendarTypeProvider.setFirstSelectedDay(0L);
        CalendarTypeProvider.setSecondSelectedDay(0L);
        // Stops the global Koin context so a later test that starts one does not find it already
        // running.
        DefaultContextExtKt.stopKoin();
    }

    /** The day cells that can be chosen in the month at this position (scrolled into view). */
    public static List<View> enabledDays(RecyclerView months, int position) {
        // Scrolling first gets this month's item bound, since findViewByPosition gives null for an
        // item that is not laid out.
        months.scrollToPosition(position);
        // Runs the posted layout passes so the scrolled month's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = months.getLayoutManager().findViewByPosition(position).findViewById(R.id.rc_days);
        List<View> enabled = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            // Only cells with a click listener count as choosable, and they keep child order, so
            // index 0 is the first choosable cell shown.
            if (days.getChildAt(i).hasOnClickListeners()) enabled.add(days.getChildAt(i));
        }
        return enabled;
    }

    @Test
    public void chosenRangeIsReturnedInBothCalendarsAndToTheListener() {
        // Both settings are made before the activity is built, so it opens in range mode with the
        // Persian calendar.
        CalendarTypeProvider.setRangeSelection(true);
        CalendarTypeProvider.setCalendarType(CalendarType.SHAMSI);
        List<List<AbstractDate>> told = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The listener is static, so it is set before the build; it keeps the Gregorian and Shamsi
        // lists and the Gregorian titles for the checks after confirming.
        CalendarActivity.selectDayListener = (gregorian, shamsi, gregorianTitles, shamsiTitles, type, from, to) -> {
            told.add(gregorian);
            told.add(shamsi);
            titles.addAll(gregorianTitles);
        };
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView months = calendar.findViewById(R.id.rc_root);
        View button = calendar.findViewById(R.id.btn_select);
        enabledDays(months, 0).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With only a start day chosen, the select button stays hidden.
        assertEquals(View.GONE, button.getVisibility());
        // a later day: this month's last one, or next month's first when today ends the month
        List<View> later = enabledDays(months, 0);
        // For example, if today is the month's last day, later holds one cell, so month 1's first
        // choosable day is taken instead.
        View second = later.size() > 1 ? later.get(later.size() - 1) : enabledDays(months, 1).get(0);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, button.getVisibility());
        String header = ((TextView) calendar.findViewById(R.id.tv_selected_date)).getText().toString();
        // Once two days are chosen, the header shows them joined by " - ".
        assertTrue(header, header.contains(" - "));

        button.performClick();
        ShadowActivity shadow = shadowOf(calendar);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The expected Gregorian text is built from the stored start millis, so the check does not
        // depend on which day the test runs.
        String first = new GregorianDate(CalendarTypeProvider.getFirstSelectedDay()).toString();
        assertEquals(first, result.getStringExtra("KEY_FIRST_GREGORIAN_DATE"));
        assertEquals(new GregorianDate(CalendarTypeProvider.getSecondSelectedDay()).toString(),
                result.getStringExtra("KEY_SECOND_GREGORIAN_DATE"));
        // titles has the Gregorian titles in order, so index 1 is the label of the range's end.
        assertEquals(titles.get(1), result.getStringExtra("KEY_SECOND_GREGORIAN_LABEL"));
        assertEquals("SHAMSI", result.getStringExtra("KEY_CALENDAR_TYPE"));
        assertEquals(2, told.get(0).size());
        assertEquals(first, told.get(0).get(0).toString());
        // The Shamsi list's first date has the same millis as the stored start, so both calendars
        // report the same instant.
        assertEquals(CalendarTypeProvider.getFirstSelectedDay(), told.get(1).get(0).getTimeInMillis());
        assertTrue(calendar.isFinishing());
    }
}
