package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsHolder;

import com.dalrorix.app.homepage.landingpage.presenter.LandingPageFragment;
import com.dalrorix.app.room.database.AppDatabase;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The home tab's landing: the sections of the server's "landing" page, the config's info message,
 * and the calendar's events stored for the date pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static AppCompatActivity showLanding() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewGroup frame = new android.widget.FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(frame.getId(), new LandingPageFragment()).commitNow();
        return activity;
    }

    private static List<String> rows(AppCompatActivity activity) {
        List<String> texts = new ArrayList<>();
        View scroll = activity.findViewById(R.id.pages_view_scroll);
        if (scroll == null) return texts;
        ViewGroup content = (ViewGroup) ((ViewGroup) scroll).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            texts.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static int storedEvents() {
        try (Cursor cursor = AppDatabase.getInstance().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM calendar_event")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void theLandingShowsTheServersPageAndStoresTheCalendarsEvents() {
        HomeTestSupport.startServer();
        PrefsHolder.getPreferences().edit()
                .putString("AppConfig", "{\"infoMessage\":\"سامانه تا ساعت ۲ به‌روز می‌شود\",\"IsActiveCalendarEvent\":true}")
                .commit();
        AppCompatActivity activity = showLanding();

        HomeTestSupport.waitFor(() -> rows(activity).contains("پشتیبانی شبانه‌روزی"));
        List<String> rows = rows(activity);
        assertEquals("تخفیف سفرهای پاییزی", rows.get(0));
        assertTrue(rows.toString(), rows.contains("پرواز خارجی"));
        assertTrue(rows.contains("پیشنهادهای ویژه"));
        assertFalse("a disabled product is not offered", rows.contains("تور"));
        assertEquals(2, storedEvents());

        View banner = activity.findViewById(R.id.info_message_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("سامانه تا ساعت ۲ به‌روز می‌شود", ((TextView) banner.findViewById(R.id.message_text)).getText().toString());
        banner.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.update_banner).getVisibility());
    }

    @Test
    public void withTheServerDownTheShippedSectionsShowAndNoEventIsStored() {
        PrefsHolder.getPreferences().edit()
                .putString("BASE_URL", "http://127.0.0.1:9")
                .putString("AppConfig", "{\"IsActiveCalendarEvent\":true}")
                .commit();
        AppCompatActivity activity = showLanding();
        HomeTestSupport.waitFor(() -> !rows(activity).isEmpty());

        assertTrue(rows(activity).toString(), rows(activity).contains("پرواز داخلی"));
        assertEquals(View.GONE, activity.findViewById(R.id.info_message_banner).getVisibility());
        assertEquals(0, storedEvents());
    }
}
