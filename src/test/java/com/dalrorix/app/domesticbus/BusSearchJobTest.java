package com.dalrorix.app.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticbus.activity.DomesticBusInfoActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusSelectSeatActivity;
import com.dalrorix.app.domesticbus.fragment.BusAvailableFragment;
import com.dalrorix.app.domesticbus.fragment.BusFilterFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchCityFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.google.android.material.textfield.TextInputLayout;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;
import ir.jalvetix.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/** Search buses: the form, its city pickers and calendar, the server's buses for the route and day, a bus's detail with its seat map. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchJobTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        navHost = new NavHostFragment();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        navHost.getNavController().setGraph(R.xml.nav_bus);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void searchesARouteAndDayThenOpensABusWithItsSeatMap() {
        // Nothing entered: the form names the missing fields and stays
        click(R.id.bus_search_btn);
        assertEquals(string(R.string.validation_origin_empty), error(R.id.input_layout_origin));
        assertEquals(string(R.string.validation_departure_date_empty), error(R.id.input_layout_date));
        assertTrue(current() instanceof BusSearchFragment);

        // Origin, destination, then the calendar's day, as the pickers lead
        click(R.id.bus_origin);
        waitFor(() -> current() instanceof BusSearchCityFragment && rowTexts().contains("شیراز"));
        clickRow("شیراز");
        waitFor(() -> current() instanceof BusSearchCityFragment && current().getView() != null && !((BusSearchCityFragment) current()).isOriginMode());
        ((EditText) current().getView().findViewById(R.id.keyword)).setText("تبر");
        waitFor(() -> rowTexts().contains("تبریز"));
        clickRow("تبریز");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        List<AbstractDate> days = new ArrayList<>();
        days.add(new GregorianDate(day.getTimeInMillis()));
        CalendarActivity.selectDayListener.onCallbackSelect(days, days, new ArrayList<>(), new ArrayList<>(), CalendarType.GREGORIAN, day.getTimeInMillis(), 0L);
        controller.pause().resume();
        waitFor(() -> current() instanceof BusSearchFragment && text(R.id.bus_calendar).length() > 0);
        assertEquals("شیراز", text(R.id.bus_origin));
        assertEquals("تبریز", text(R.id.bus_destination));

        // The results: the two companies' three buses on that route and day, priced by its distance
        click(R.id.bus_search_btn);
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        String rows = rowTexts();
        assertTrue(rows, rows.contains("سیروسفر") && rows.contains("رهپویان"));

        // The filter: one company keeps its two buses
        click(R.id.bus_filter);
        waitFor(() -> current() instanceof BusFilterFragment && current().getView() != null);
        tapProvider("سیروسفر");
        waitFor(() -> text(R.id.result_count_text).startsWith("۲"));
        navHost.getNavController().popBackStack();
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 2);
        assertTrue(rowTexts(), !rowTexts().contains("رهپویان"));
        click(R.id.bus_filter);
        waitFor(() -> current() instanceof BusFilterFragment && current().getView() != null);
        click(R.id.bus_filter_reset);
        navHost.getNavController().popBackStack();
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);

        // A bus opens its detail, which loads the bus's seat map and leads on to the seat pick
        clickRow("رهپویان");
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DomesticBusInfoActivity.class.getName(), detail.getComponent().getClassName());
        DomesticBusInfoActivity info = Robolectric.buildActivity(DomesticBusInfoActivity.class, detail).setup().get();
        waitFor(() -> {
            RecyclerView seats = info.findViewById(R.id.bus_info_seat_map);
            return seats.getAdapter() != null && seats.getAdapter().getItemCount() > 0;
        });
        assertEquals("رهپویان", ((TextView) info.findViewById(R.id.bus_info_company)).getText().toString());
        info.findViewById(R.id.bus_info_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DomesticBusSelectSeatActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) current().getView().findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        int id = current() instanceof BusAvailableFragment ? R.id.bus_list : R.id.recycler_view;
        RecyclerView list = current().getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private static TextView name(View row) {
        TextView city = row.findViewById(R.id.city_name);
        return city != null ? city : row.findViewById(R.id.company_name);
    }

    private String rowTexts() {
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)) != null) {
                texts.append(name(list.getChildAt(i)).getText()).append('|');
            }
        }
        return texts.toString();
    }

    private void clickRow(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name(row) != null && name(row).getText().toString().equals(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A company row of the filter, tapped as a finger does (the list takes touches, not clicks). */
    private void tapProvider(String name) {
        RecyclerView list = current().getView().findViewById(R.id.bus_provider_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.airline_name)).getText().toString().equals(name)) {
                float y = row.getTop() + row.getHeight() / 2f;
                long now = android.os.SystemClock.uptimeMillis();
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no company " + name);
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
