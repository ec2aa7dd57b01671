/*
 * Robolectric tests cover the flight alert list on the home screen, against a stub server with a
 * user signed in before the home activity opens. The controller and the activity are kept in
 * fields. openAlerts places the alert fragment in the home's first container, the alert form opens
 * in the second, and pickCity pauses and resumes the home through the controller while the city
 * screen is in front. Fragment changes and popups take effect only after the main looper is idled,
 * so idle() follows each tap that opens one.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.fragment.AutoAlertFragment;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.utils.JalaliCalendar;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The flight alerts (auto alert) of the signed-in user, on the home screen: added, listed, removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightAlertTest {

    /**
     * The controller is kept beside the activity so pickCity can pause and resume the home's
     * lifecycle by hand.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        HomeScreen.startServer();
        // The user is signed in before the home activity is built, so the home is created with
        // that session already in place.
        HomeScreen.signIn("sara@travel.example", "secret1");
        home = HomeScreen.openController();
        main = home.get();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void anAlertIsAddedForARouteListedAsActiveAndRemoved() {
        View list = openAlerts();
        assertEquals("آگاه سازی یافت نشد", text(list, R.id.no_result_title));

        // no alert yet: the empty list's tap opens the form
        list.findViewById(R.id.no_result_layout).performClick();
        // Idling runs the fragment transaction started by the tap, so the form sits in the second
        // container before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View form = ((RequestFilterFragment) main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment)).getView();
        pickCity(form, R.id.from_city, "تهران");
        pickCity(form, R.id.to_city, "مشهد");
        assertEquals("مشهد", text(form, R.id.to_city));
        ((TextView) form.findViewById(R.id.from_date)).setText(day(1));
        ((TextView) form.findViewById(R.id.to_date)).setText(day(10));
        // what is no hour is refused on the form; a morning hour is sent as the list reads it (HHmm)
        ((TextView) form.findViewById(R.id.min_time)).setText("25");
        form.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ساعت را به شکل 0800 وارد کنید", text(main.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        ((TextView) form.findViewById(R.id.min_time)).setText("9");
        form.findViewById(R.id.submit).performClick();

        // saved: back on the list, loaded again with the alert under the active ones
        RecyclerView alerts = (RecyclerView) list.findViewById(R.id.rv);
        // The test waits for four rows: the new alert is asserted at position 1 and an
        // empty-section row at position 3.
        HomeScreen.waitFor(() -> alerts.getAdapter() != null && alerts.getAdapter().getItemCount() == 4);
        // The form's container is empty again, which shows the successful save closed the form.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment));
        HomeScreen.layout(alerts);
        View row = alerts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("تهران", text(row, R.id.from_city));
        assertEquals("مشهد", text(row, R.id.to_city));
        // The 9 typed on the form appears as the start of the time range, padded to 09:00 and
        // written in Persian digits.
        assertEquals("از ۰۹:۰۰", text(row, R.id.time_range));
        assertEquals("آگاه سازی موجود نیست", text(alerts.findViewHolderForAdapterPosition(3).itemView, R.id.title_empty_filter));

        // one active alert at a time: the add button opens no form
        list.findViewById(R.id.add_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment));

        // the row's menu removes it
        row.findViewById(R.id.popup_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's list item at position 1 (the second entry, with id 1) is the one that
        // removes the alert, after which the list is waited on until it is empty.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView()).performItemClick(null, 1, 1);
        HomeScreen.waitFor(() -> alerts.getAdapter().getItemCount() == 0);
        assertEquals("آگاه سازی یافت نشد", text(list, R.id.no_result_title));
    }

    @Test
    public void aReversedDayRangeIsRefusedAndAFailedLoadOffersARetry() {
        View list = openAlerts();
        list.findViewById(R.id.no_result_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment);
        View form = request.getView();
        pickCity(form, R.id.from_city, "تهران");
        pickCity(form, R.id.to_city, "مشهد");
        ((TextView) form.findViewById(R.id.from_date)).setText(day(10));
        ((TextView) form.findViewById(R.id.to_date)).setText(day(1));
        form.findViewById(R.id.submit).performClick();
        // The progress bar going away marks the server's reply. The form still being resumed then
        // shows that the reversed range did not close it.
        HomeScreen.waitFor(() -> form.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertTrue(request.isResumed());

        // With the server down, back leaves the form and callFilterRequest asks for the alert list
        // again. That request must fail and bring up the no-result layout with its message.
        StubServer.stop();
        main.onBackPressed();
        main.callFilterRequest();
        HomeScreen.waitFor(() -> list.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE);
        assertEquals("پاسخی از سرویس دریافت نشد", text(list, R.id.no_result_title));
    }

    /** The alert list, over the home screen, loaded. */
    private View openAlerts() {
        AutoAlertFragment alerts = new AutoAlertFragment();
        // The fragment goes into the home's first container, and idle() commits it so that
        // getView() returns its view.
        main.setFragment(alerts, R.id.FirstFragment);
        shadowOf(Looper.getMainLooper()).idle();
        View list = alerts.getView();
        // The progress bar being hidden marks the first load of the list as done.
        HomeScreen.waitFor(() -> list.findViewById(R.id.pb).getVisibility() == View.GONE);
        return list;
    }

    /** Taps the form's city field and picks the city in the city screen; the home comes back to the front. */
    private void pickCity(View form, int field, String name) {
        form.findViewById(field).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), started.getComponent().getClassName());
        // The home is paused as it would be under the city screen, and it is resumed once that
        // screen finishes, before the form's field is read.
        home.pause();
        SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class, started).setup().get();
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.result_list);
        HomeScreen.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        ((TextView) cities.findViewById(R.id.keyword)).setText(name);
        // Idling lets the keyword's filtering run before the first row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreen.tapRow(found, 0);
        // Tapping a row is expected to finish the city screen.
        assertTrue(cities.isFinishing());
        home.resume();
        assertEquals(name, text(form, field));
    }

    /** The Iranian date that many days from today (yyyy/MM/dd). */
    private static String day(int daysAhead) {
        // 86_400_000 ms is one day. The L suffix makes the product a long, so 10 days gives
        // 864,000,000 ms added to the current time, and a large count cannot overflow an int.
        return new JalaliCalendar().getJalaliDate(new Date(System.currentTimeMillis() + daysAhead * 86_400_000L));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
