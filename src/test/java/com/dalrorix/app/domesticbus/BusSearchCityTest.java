package com.dalrorix.app.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.domesticbus.fragment.BusSearchCityFragment;
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest;
import com.dalrorix.app.utils.AppConstants;

import dalrorix.calendar.activity.CalendarActivity;
import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bus search's city pickers, against the stub server: origin, then destination, then the calendar. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchCityTest {

    private AppCompatActivity host;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController controller = navHost.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.xml.nav_bus);
        graph.setStartDestination(R.id.busSearchCityFragment);
        Bundle args = new Bundle();
        args.putParcelable(AppConstants.BUS_SEARCH_REQUEST, new SearchDomesticBusRequest());
        args.putBoolean(AppConstants.IS_ORIGIN, true);
        controller.setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picksOriginThenDestinationThenOpensTheCalendar() {
        // Nothing typed: the popular stations under their title
        waitFor(() -> rowTexts().contains("شیراز") && rowTexts().contains("مشهد") && !rowTexts().contains("تبریز"));

        type("شیر");
        waitFor(() -> rowCount() == 2 && rowTexts().contains("شیراز"));
        clickRow("شیراز");

        // The same picker opens for the destination, naming the origin
        waitFor(() -> current() != null && current().getView() != null
                && !current().isOriginMode() && text(R.id.subtitle).equals("از شیراز"));
        type("تبر");
        waitFor(() -> rowTexts().contains("تبریز") && !rowTexts().contains("شیراز"));
        clickRow("تبریز");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        String recent = AppConfig.INSTANCE.getRecentBusStations();
        assertTrue(recent, recent.indexOf("تبریز") < recent.indexOf("شیراز"));
    }

    private BusSearchCityFragment current() {
        Fragment fragment = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        return fragment instanceof BusSearchCityFragment ? (BusSearchCityFragment) fragment : null;
    }

    private View root() {
        return current().getView();
    }

    private String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    private void type(String keyword) {
        ((EditText) root().findViewById(R.id.keyword)).setText(keyword);
    }

    private RecyclerView list() {
        RecyclerView list = root().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private String rowTexts() {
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
