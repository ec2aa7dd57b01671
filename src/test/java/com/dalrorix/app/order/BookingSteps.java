package com.dalrorix.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.room.database.AppDatabase;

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

/** Steps of a booking that screens of several products share: the calendar, the profile check, the started screens, the bank page. */
public final class BookingSteps {

    private BookingSteps() {
    }

    /** The calendar a form of the home opened: the days that many days ahead tapped, then its button; back to the home. */
    public static void pickDays(int... daysAhead) {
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
        HomeTestSupport.returnToHome();
    }

    /**
     * The booking's profile check: the profile form it opened in a home, given the user's name and
     * saved, then back to the booking, whose button is tapped again.
     */
    public static void completeProfile(View button) {
        HomepageActivity profileHome = HomeTestSupport.openHome(started(HomepageActivity.class));
        HomeTestSupport.waitFor(() -> shown(profileHome) instanceof UserProfileFragment && shown(profileHome).getView() != null);
        View form = shown(profileHome).requireView();
        form.findViewById(R.id.edit_profile).performClick();
        ((EditText) form.findViewById(R.id.first_name)).setText("سارا");
        ((EditText) form.findViewById(R.id.last_name)).setText("کریمی");
        HomeTestSupport.pickDate(form.findViewById(R.id.birthday), 1370, 5, 12);
        HomeTestSupport.pick(form.findViewById(R.id.sex_spinner), GenderType.Female.getGenderName());
        ((EditText) form.findViewById(R.id.national_code)).setText("0012345679");
        form.findViewById(R.id.btn).performClick();
        HomeTestSupport.waitFor(() -> "کریمی".equals(AppDatabase.getInstance().userDao().getUser().getLastNamePersian()));
        profileHome.finish();
        HomeTestSupport.returnToHome();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(HomepageActivity home) {
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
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
