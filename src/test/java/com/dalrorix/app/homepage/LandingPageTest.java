/*
 * Tests of the home tab's landing page in a HomepageActivity started by HomeTestSupport.startHome.
 * rows() reads the visible landing rows as text, storedEvents() counts the calendar_event table
 * with raw SQL, and shown() gives the fragment currently inside the home's navigation host. The
 * tests wait until the server's sections and both calendar events are present. They then check
 * that back from an opened section returns to the landing, that back on the landing finishes the
 * activity, and that this still holds after HomeTestSupport.turn() recreates the activity.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.deals.presenter.list.DealsFragment;
import com.dalrorix.app.homepage.landingpage.presenter.LandingPageFragment;
import com.dalrorix.app.room.database.AppDatabase;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;


/**
 * The home tab's landing, as the program opens it: the sections of the server's "landing" page
 * with every product, the calendar's events stored for the date pickers, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    private static List<String> rows(HomepageActivity home) {
        List<String> texts = new ArrayList<>();
        View scroll = home.findViewById(R.id.pages_view_scroll);
        // This returns an empty list rather than throwing while the scroll view is missing or
        // hidden, so it can be used inside wait conditions before the landing renders.
        if (scroll == null || !scroll.isShown()) return texts;
        // The scroll view is expected to hold a single container whose children are all TextViews.
        // Any other child type fails with a ClassCastException.
        ViewGroup content = (ViewGroup) ((ViewGroup) scroll).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            texts.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static int storedEvents() {
        // Try-with-resources closes the cursor. COUNT(*) always yields exactly one row with one
        // column, so moveToFirst and getInt(0) are enough.
        try (Cursor cursor = AppDatabase.getInstance().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM calendar_event")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static Fragment shown(HomepageActivity home) {
        // This takes the host's first child fragment instead of its primary navigation fragment,
        // as the other home tests do.
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void theLandingShowsTheServersPageWithTheTourAndStoresTheCalendarsEvents() {
        HomepageActivity home = HomeTestSupport.startHome();

        // Both conditions are waited on together because the landing rows and the stored events
        // arrive separately.
        HomeTestSupport.waitFor(() -> rows(home).contains("پشتیبانی شبانه‌روزی") && storedEvents() == 2);
        List<String> rows = rows(home);
        assertEquals("تخفیف سفرهای پاییزی", rows.get(0));
        assertTrue(rows.toString(), rows.contains("پرواز خارجی"));
        assertTrue(rows.contains("تور"));
        // With the stub server's configuration, no update banner is shown.
        assertEquals(View.GONE, home.findViewById(R.id.update_banner).getVisibility());
    }

    @Test
    public void backReturnsToTheLandingAndOnlyTheLandingLeavesTheApp() {
        HomepageActivity home = HomeTestSupport.startHome();
        // The first landing row, checked in the first test, opens the deals list.
        HomeTestSupport.openFromLanding(home, "تخفیف سفرهای پاییزی");
        HomeTestSupport.waitFor(() -> shown(home) instanceof DealsFragment);

        home.getOnBackPressedDispatcher().onBackPressed();
        HomeTestSupport.waitFor(() -> shown(home) instanceof LandingPageFragment && rows(home).contains("تور"));
        // One back press leaves the section but keeps the activity.
        assertFalse(home.isFinishing());

        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterTheDeviceIsTurnedBackOnTheLandingStillLeavesTheApp() {
        HomepageActivity home = HomeTestSupport.startHome();
        HomeTestSupport.waitFor(() -> rows(home).contains("تور"));

        // turn() returns the recreated activity, and home refers to the destroyed one from here
        // on, so only turned is used after this.
        HomepageActivity turned = HomeTestSupport.turn();
        HomeTestSupport.waitFor(() -> shown(turned) instanceof LandingPageFragment && rows(turned).contains("تور"));
        turned.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(turned.isFinishing());
    }
}
