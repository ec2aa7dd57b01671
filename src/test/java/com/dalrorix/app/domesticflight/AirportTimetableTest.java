/*
 * Robolectric tests for the airport list and an airport's arrivals and departures, served by a
 * local stub server. Each test gets a fresh server, and the app's base URL preference is pointed
 * at it. Expected counts come from fetching the same endpoints directly. page() finds a fragment's
 * list, measured() forces layout so rows exist, and waitFor advances the main looper until a
 * condition holds or fifteen seconds pass.
 */
package com.dalrorix.app.domesticflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.activity.AirportListActivity;
import com.dalrorix.app.domesticflight.activity.AirportTimetableActivity;
import com.dalrorix.app.domesticflight.fragment.ArrivalsFragment;
import com.dalrorix.app.domesticflight.fragment.DeparturesFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import ir.jalvetix.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The airport list and an airport's timetable (its arrivals and departures) from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AirportTimetableTest {

    /**
     * The port the stub server chose in setUp, used both for the preference and for the direct
     * JSON fetches.
     */
    private int port;

    @Before
    public void setUp() {
        // Asking for port 0 lets the server pick a free port, and the returned value is used from
        // then on.
        port = StubServer.start(0);
        // commit() writes the preference synchronously, so it is in place before any activity
        // reads it.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + port).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tappingAnAirportShowsItsArrivalsAndDepartures() throws IOException {
        AirportListActivity list = Robolectric.buildActivity(AirportListActivity.class).setup().get();
        RecyclerView airports = list.findViewById(R.id.airport_recycler);
        // More than one row is needed because the second row is the one used.
        waitFor(() -> measured(airports).getChildCount() > 1);
        String code = ((TextView) airports.getChildAt(1).findViewById(R.id.airport_code)).getText().toString();
        airports.getChildAt(1).performClick();
        // The row click starts the timetable, and its intent carries the airport to the built
        // activity.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AirportTimetableActivity.class.getName(), next.getComponent().getClassName());

        AirportTimetableActivity timetable = Robolectric.buildActivity(AirportTimetableActivity.class, next).setup().get();
        for (String kind : new String[]{"arrivals", "departures"}) {
            // Fetches the same endpoint the page uses, giving the expected row count and first
            // flight number.
            JsonArray flights = JsonParser.parseReader(new InputStreamReader(
                    new URL("http://127.0.0.1:" + port + "/api/v1/fids/" + code + "/" + kind).openStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("result");
            RecyclerView page = page(timetable, kind.equals("arrivals") ? ArrivalsFragment.class : DeparturesFragment.class);
            waitFor(() -> page.getAdapter().getItemCount() == flights.size());
            assertTrue(((TextView) measured(page).getChildAt(0)).getText().toString()
                    .contains(flights.get(0).getAsJsonObject().get("flightNumber").getAsString()));
        }

        // The search keeps the flights whose airline code starts with the query; clearing it brings all back.
        RecyclerView arrivals = page(timetable, ArrivalsFragment.class);
        int all = arrivals.getAdapter().getItemCount();
        // Takes the second whitespace-separated token's first two letters in lower case: a row
        // reading "X IR123 Y" gives "ir".
        String airline = ((TextView) measured(arrivals).getChildAt(0)).getText().toString().trim().split("\\s+")[1].substring(0, 2).toLowerCase();
        timetable.openSearch();
        ((TextView) timetable.findViewById(R.id.search_input)).setText(airline);
        // The filter must narrow the list without emptying it, which shows the query matched some
        // flights.
        waitFor(() -> arrivals.getAdapter().getItemCount() < all && arrivals.getAdapter().getItemCount() > 0);
        timetable.closeSearch();
        waitFor(() -> arrivals.getAdapter().getItemCount() == all);
    }

    /** An airline code typed in capitals finds that airline's flights too. */
    @Test
    public void theSearchTakesAnAirlineCodeInCapitals() {
        AirportTimetableActivity timetable = Robolectric.buildActivity(AirportTimetableActivity.class,
                new Intent().putExtra("__fidsDomainCode", "THR").putExtra("__fidsAirportName", "-")).setup().get();
        RecyclerView arrivals = page(timetable, ArrivalsFragment.class);
        waitFor(() -> arrivals.getAdapter().getItemCount() > 0);
        int all = arrivals.getAdapter().getItemCount();
        timetable.openSearch();
        ((TextView) timetable.findViewById(R.id.search_input)).setText("IR");
        // Capitals still match, so the filter ignores case.
        waitFor(() -> arrivals.getAdapter().getItemCount() < all && arrivals.getAdapter().getItemCount() > 0);
    }

    @Test
    public void failedCallsShowTheirMessages() {
        AirportTimetableActivity timetable = Robolectric.buildActivity(AirportTimetableActivity.class,
                new Intent().putExtra("__fidsDomainCode", "XXX").putExtra("__fidsAirportName", "-")).setup().get();
        // The message view is a sibling of the arrivals list, so it is found through the list's
        // parent.
        View message = ((View) page(timetable, ArrivalsFragment.class).getParent()).findViewById(R.id.timetable_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) message).getText().toString().contains("XXX"));

        // With the server stopped, the list call fails, so the error view shows and the adapter
        // stays empty.
        StubServer.stop();
        AirportListActivity list = Robolectric.buildActivity(AirportListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.airport_recycler)).getAdapter().getItemCount());
    }

    private static RecyclerView page(AirportTimetableActivity activity, Class<? extends Fragment> type) {
        // Fragments attach and create their views asynchronously, so the wait needs a matching
        // fragment that already has a view.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView().findViewById(R.id.timetable_list);
        throw new AssertionError(type);
    }

    private static RecyclerView measured(RecyclerView list) {
        // Exact 1000 by 3000 sizes give the RecyclerView room to create and lay out its visible
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper clock ahead by 200 ms, and the short real sleep gives
            // network threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
