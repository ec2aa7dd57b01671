package com.dalrorix.app.domesticflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.fragment.DomesticFlightAvailableFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightDetailFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightFilterFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightSearchCityFragment;
import com.dalrorix.app.global.enums.SortTypeMenuItem;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.helper.AppConfig;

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

import stubserver.StubServer;

/** The domestic flight search against the stub server: the form, the origin and destination pickers, the calendar, back to the filled form, then the results, sorted and filtered. */
@RunWith(RobolectricTestRunner.class)
public class DomesticFlightSearchTest {

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        nav.setGraph(nav.getNavInflater().inflate(R.xml.nav_flight), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void searchesThroughTheFormToTheResults() {
        current().getView().findViewById(R.id.flight_origin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing typed: the popular cities; a keyword keeps the cities it names
        waitFor(() -> current() instanceof DomesticFlightSearchCityFragment && rowTexts().contains("تهران") && rowTexts().contains("کیش"));
        type("شیر");
        waitFor(() -> rowTexts().contains("شیراز") && !rowTexts().contains("تهران"));
        clickRow("شیراز");

        // The destination picker, naming the origin; a code finds its city too
        waitFor(() -> current() instanceof DomesticFlightSearchCityFragment && !((DomesticFlightSearchCityFragment) current()).isOriginMode()
                && current().getView() != null && text(R.id.subtitle).equals("از شیراز"));
        type("MHD");
        waitFor(() -> rowTexts().contains("مشهد") && !rowTexts().contains("شیراز"));
        clickRow("مشهد");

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

        assertEquals("شیراز", text(R.id.flight_origin));
        assertEquals("مشهد", text(R.id.flight_destination));
        assertEquals("22 دی", text(R.id.flight_calendar));
        String recent = AppConfig.INSTANCE.getRecentCities();
        assertTrue(recent, recent.indexOf("مشهد") < recent.indexOf("شیراز"));

        // The search lists the route's flights of the day as the server found them, with the day's fares in the strip
        current().getView().findViewById(R.id.btn_search).performClick();
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null
                && flights().equals("ایران ایر|ماهان|آسمان|") && current().getView().findViewById(R.id.flight_loading).getVisibility() == View.GONE);
        assertEquals("شیراز ", text(R.id.flight_origin_text));
        RecyclerView strip = measured(current().getView().findViewById(R.id.cheapest_list));
        assertEquals(7, strip.getAdapter().getItemCount());

        // Sorted by price, cheapest first
        current().getView().findViewById(R.id.flight_sort).performClick();
        PopupWindow sort = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) sort.getContentView()).getChildAt(SortTypeMenuItem.PRICE_ASCEND.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("آسمان|ایران ایر|ماهان|", flights());

        // The filter screen: charter flights only, the count of what it keeps; back, the list so filtered and marked
        current().getView().findViewById(R.id.flight_filter).performClick();
        waitFor(() -> current() instanceof DomesticFlightFilterFragment && current().getView() != null);
        current().getView().findViewById(R.id.charter_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.result_count_text), text(R.id.result_count_text).startsWith("۱ از ۳"));
        current().getView().findViewById(R.id.filter_apply).performClick();
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null);
        assertEquals("آسمان|", flights());
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.flight_filter_badge).getVisibility());

        // Cleared on the filter screen, all again in price order
        current().getView().findViewById(R.id.flight_filter).performClick();
        waitFor(() -> current() instanceof DomesticFlightFilterFragment && current().getView() != null);
        current().getView().findViewById(R.id.filter_reset).performClick();
        current().getView().findViewById(R.id.filter_apply).performClick();
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null);
        assertEquals("آسمان|ایران ایر|ماهان|", flights());
        assertEquals(View.GONE, current().getView().findViewById(R.id.flight_filter_badge).getVisibility());
    }

    /** A search the server refuses (no such city) shows the server's reason and no flight. */
    @Test
    public void aRefusedSearchSaysWhy() {
        Bundle search = new Bundle();
        for (String[] arg : new String[][]{{"origin-iata", "XXX"}, {"destination-iata", "MHD"}, {"origin-name", "جایی"},
                {"destination-name", "مشهد"}, {"departing", "2027-01-12"}, {"round-trip", "false"}}) {
            search.putString(arg[0], arg[1]);
        }
        navHost.getNavController().navigate(R.id.domesticFlightAvailableFragment, search);
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null
                && current().getView().findViewById(R.id.no_flight_layout).getVisibility() == View.VISIBLE);
        assertEquals("مبدا یا مقصد نامعتبر است.", text(R.id.no_flight_message));
        assertEquals("", flights());
    }

    /** A tapped flight opens its detail: airline, number, cities, fare and the server's refund rules. */
    @Test
    public void aTappedFlightShowsItsDetail() {
        Bundle search = new Bundle();
        for (String[] arg : new String[][]{{"origin-iata", "SYZ"}, {"destination-iata", "MHD"}, {"origin-name", "شیراز"},
                {"destination-name", "مشهد"}, {"departing", "2027-01-12"}, {"round-trip", "false"}}) {
            search.putString(arg[0], arg[1]);
        }
        navHost.getNavController().navigate(R.id.domesticFlightAvailableFragment, search);
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null
                && flights().equals("ایران ایر|ماهان|آسمان|"));
        measured(current().getView().findViewById(R.id.flight_list)).getChildAt(0).performClick();
        waitFor(() -> current() instanceof DomesticFlightDetailFragment && current().getView() != null);

        assertEquals("ایران ایر", text(R.id.detail_airline_name));
        assertTrue(text(R.id.detail_flight_number), text(R.id.detail_flight_number).startsWith("IR"));
        assertEquals("شیراز", text(R.id.detail_origin_city));
        assertEquals("مشهد", text(R.id.detail_destination_city));
        RecyclerView rules = measured(current().getView().findViewById(R.id.detail_crcn_list));
        assertEquals(4, rules.getAdapter().getItemCount());
        assertEquals(View.GONE, current().getView().findViewById(R.id.detail_no_crcn).getVisibility());
    }

    private String flights() {
        RecyclerView list = measured(current().getView().findViewById(R.id.flight_list));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.available_title)).getText()).append('|');
        }
        return names.toString();
    }

    private static RecyclerView measured(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** With the server down the picker says why and lists no city. */
    @Test
    public void aFailedCitySearchSaysSo() {
        StubServer.stop();
        current().getView().findViewById(R.id.flight_origin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> current() instanceof DomesticFlightSearchCityFragment && current().getView() != null
                && current().getView().findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertFalse(text(R.id.message).isEmpty());
        assertFalse(rowTexts().contains("تهران"));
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
        return measured(current().getView().findViewById(R.id.recycler_view));
    }

    private String rowTexts() {
        if (current().getView() == null) {
            return "";
        }
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(R.id.city_name)).getText()).append('|');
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
