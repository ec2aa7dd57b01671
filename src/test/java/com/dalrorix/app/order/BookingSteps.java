package com.dalrorix.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.homepage.HomeTestSupport;

import dalrorix.calendar.CalendarActivityTest;
import dalrorix.calendar.activity.CalendarActivity;
import ir.jalvetix.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Steps of a booking that screens of several products share: the calendar, the started screens, the bank page. */
public final class BookingSteps {

    private BookingSteps() {
    }

    /**
     * The calendar a form opened: the days that many days ahead tapped, then its button; the screen
     * under it comes back to the front.
     */
    public static void pickDays(Activity under, int... daysAhead) {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started(CalendarActivity.class)).setup().get();
        RecyclerView months = calendar.findViewById(R.id.rc_root);
        for (int ahead : daysAhead) {
            int month = 0;
            List<View> days = CalendarActivityTest.enabledDays(months, month);
            while (ahead >= days.size()) {
                ahead -= days.size();
                days = CalendarActivityTest.enabledDays(months, ++month);
            }
            days.get(ahead).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        calendar.findViewById(R.id.btn_select).performClick();
        ReflectionHelpers.callInstanceMethod(Activity.class, under, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, under, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "calendar closed"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started screen of the class (others started before are passed over). */
    public static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        HomeTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** Where the stub bank page sends the app back to, paid (success) or not (failure). */
    public static String bankReturn(String bankUrl, String result) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(bankUrl + "&result=" + result).openConnection();
            connection.setInstanceFollowRedirects(false);
            return connection.getHeaderField("Location");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T extends RecyclerView> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }
}
