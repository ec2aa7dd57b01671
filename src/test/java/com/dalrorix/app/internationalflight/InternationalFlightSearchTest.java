package com.dalrorix.app.internationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInfoActivity;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightAvailableFragment;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightFilterFragment;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightSearchCityFragment;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.utils.AppConstants;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;
import dalrorix.calendar.utils.PersianDate;
import ir.jalvetix.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.PriceAlertHandler;
import stubserver.StubServer;

/** The international flight search form against the stub server: the origin and destination airports found by keyword, the calendar, back to the filled form, its search's results with their price alert, their filter and a flight's detail. */
@RunWith(RobolectricTestRunner.class)
public class InternationalFlightSearchTest {

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).putString("AppConfig", "{}").commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        navHost = new NavHostFragment();
        // In a frame of its own, as the program's screens hold it, so a snackbar finds the content view
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        nav.setGraph(nav.getNavInflater().inflate(R.xml.nav_flight), null);
        shadowOf(Looper.getMainLooper()).idle();
        current().getView().findViewById(R.id.tv_international_flight_tab).performClick();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picksTheAirportsAndTheDayIntoTheForm() {
        current().getView().findViewById(R.id.flight_origin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Every airport, grouped under its country; a keyword keeps the ones it names, none for a keyword naming none
        waitFor(() -> current() instanceof InternationalFlightSearchCityFragment && rowTexts().contains("Iran|Tehran, Iran - Imam Khomeini|")
                && rowTexts().contains("Dubai, United Arab Emirates - Dubai International"));
        type("zzz");
        waitFor(() -> current().getView().findViewById(R.id.message).getVisibility() == View.VISIBLE && rowTexts().isEmpty());
        assertEquals(host.getString(R.string.no_result_found), text(R.id.message));
        type("tehran");
        waitFor(() -> rowTexts().equals("Iran|Tehran, Iran - Imam Khomeini|"));
        clickRow("Tehran, Iran - Imam Khomeini");

        // The destination step names the origin; a city's second airport is not listed apart
        waitFor(() -> current() instanceof InternationalFlightSearchCityFragment && !((InternationalFlightSearchCityFragment) current()).isOriginMode()
                && current().getView() != null && text(R.id.subtitle).equals("از Imam Khomeini") && rowTexts().contains("Istanbul"));
        type("ist");
        waitFor(() -> rowTexts().equals("Turkey|Istanbul, Turkey - Istanbul Airport|"));
        clickRow("Istanbul, Turkey - Istanbul Airport");

        Intent calendar = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        long day = LocalDate.of(2027, 1, 12).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        CalendarActivity.selectDayListener.onCallbackSelect(
                new ArrayList<AbstractDate>(Arrays.asList(new GregorianDate(day))),
                new ArrayList<AbstractDate>(Arrays.asList(new PersianDate(day))),
                new ArrayList<>(Arrays.asList("12 January")), new ArrayList<>(Arrays.asList("22 دی")),
                CalendarType.SHAMSI, day, 0L);
        controller.pause().resume();
        waitFor(() -> current() instanceof BaseFlightSearchFragment && current().getView() != null);

        assertEquals("Imam Khomeini", text(R.id.flight_origin));
        assertEquals("Istanbul Airport", text(R.id.flight_destination));
        assertEquals("22 دی", text(R.id.flight_calendar));
        String recent = AppConfig.getRecentInternationalAirports();
        assertTrue(recent, recent.indexOf("Istanbul Airport") < recent.indexOf("Imam Khomeini"));

        // The search lists the route's three flights; the route offers a price alert, set at the lowest fare from its dialog
        current().getView().findViewById(R.id.btn_search).performClick();
        waitFor(() -> current() instanceof InternationalFlightAvailableFragment && current().getView() != null && list().getChildCount() == 3
                && current().getView().findViewById(R.id.price_alert).getVisibility() == View.VISIBLE);
        current().getView().findViewById(R.id.price_alert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("price_alert")).getDialog();
        assertEquals("IKA - IST", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> StubServer.handler(PriceAlertHandler.class).alert("IKA", "IST", "InternationalFlight") != null);
        assertEquals(6800000, StubServer.handler(PriceAlertHandler.class).alert("IKA", "IST", "InternationalFlight").get("price").getAsLong());

        // The filter opens over the flights; a tapped one opens its detail
        current().getView().findViewById(R.id.filter).performClick();
        waitFor(() -> current() instanceof InternationalFlightFilterFragment);
        navHost.getNavController().popBackStack();
        waitFor(() -> current() instanceof InternationalFlightAvailableFragment && current().getView() != null && list().getChildCount() == 3);
        list().getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(InternationalFlightInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("IST", ((SearchInternationalFlightRequest) detail.getParcelableExtra(AppConstants.SEARCH_REQUEST)).getDestinationCityModel().getIataCode());
    }

    /** With the server down the picker says why and lists no airport. */
    @Test
    public void aFailedAirportSearchSaysSo() {
        StubServer.stop();
        current().getView().findViewById(R.id.flight_origin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> current() instanceof InternationalFlightSearchCityFragment && current().getView() != null
                && current().getView().findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertFalse(text(R.id.message).isEmpty());
        assertFalse(rowTexts().contains("Tehran"));
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private void type(String keyword) {
        ((EditText) current().getView().findViewById(R.id.keyword)).setText(keyword);
    }

    private RecyclerView list() {
        RecyclerView list = current().getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The rows' texts after the suggestions' header and titles. */
    private String rowTexts() {
        if (current().getView() == null) {
            return "";
        }
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CharSequence name = ((TextView) list.getChildAt(i).findViewById(R.id.city_name)).getText();
            if (name.length() > 0 && list.getChildAt(i).hasOnClickListeners() || name.toString().matches("Iran|Turkey|United Arab Emirates|Germany")) {
                texts.append(name).append('|');
            }
        }
        return texts.toString();
    }

    private void clickRow(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.city_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
