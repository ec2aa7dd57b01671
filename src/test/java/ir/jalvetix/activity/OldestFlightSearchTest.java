/*
 * Drives the flight search of the oldest screens against the stub server. setUp starts the server
 * through Backend and clears the picked cities that FlightFragment keeps in static fields.
 * pickCity opens the city screen from a home field and taps the one match for the typed text. The
 * test then searches, waits for the list to load, checks its order and opens a flight's details.
 * Each screen is built by hand from the intent its predecessor recorded with the shadow, and
 * Backend.waitFor covers the replies that arrive on other threads.
 */
package ir.jalvetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.fragment.FlightFragment;
import ir.jalvetix.helper.AnalyticsApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The flight search: the two cities picked from the server's list, then the route's flights, cheapest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsApplication.class)
public class OldestFlightSearchTest {

    @Before
    public void setUp() {
        Backend.start();
        // Robolectric denies any permission not granted through the application's shadow, so it is
        // granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric leaves the manifest's providers uninstalled when the app has no process name
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Static fields outlive a test in the same JVM; clearing them means fromId and toId can
        // only come from this test's picks.
        FlightFragment.fromName = FlightFragment.fromId = FlightFragment.toName = FlightFragment.toId = null;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Precondition: the typed text must match exactly one city in the server's list, or the count
     * assertion fails. The city screen must finish after the tap, which hands the pick back to the
     * home.
     */
    private static void pickCity(MainActivity main, int field, String typed) {
        main.findViewById(field).performClick();
        SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.resultList);
        // The result list turns visible only once the server's city list has landed.
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        ((EditText) cities.findViewById(R.id.keyword)).setText(typed);
        // This is checked right after setText with no wait, so the filter has to apply on the main
        // thread.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the tap relies on the listener
        // the adapter sets on each row it makes.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(cities.isFinishing());
    }

    @Test
    public void searchingARouteListsItsFlightsCheapestFirstAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickCity(main, R.id.from_city, "\u062a\u0647\u0631");
        pickCity(main, R.id.to_city, "\u0645\u0634");
        // The second pick stores the destination code in FlightFragment's static field, which the
        // search reads.
        assertEquals("MHD", FlightFragment.toId);
        main.findViewById(R.id.search_flight).performClick();

        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The loading layout is hidden only when the search reply has been handled.
        Backend.waitFor(() -> list.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("(\u06f3\u067e\u0631\u0648\u0627\u0632)", ((TextView) list.findViewById(R.id.flight_number)).getText().toString());
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // Row 0's airline and row 1's price of "1350000" pin the cheapest-first order of the
        // displayed list.
        assertEquals("\u0622\u0633\u0645\u0627\u0646", list.getDisplayedFlights().get(0).getAirLine());
        assertEquals("1350000", list.getDisplayedFlights().get(1).getPrice());

        // With an exact 720 by 1280 layout, the RecyclerView creates view holders for the visible
        // rows; findViewHolderForAdapterPosition returns null for any row it has not laid out.
        flights.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        flights.layout(0, 0, 720, 1280);
        flights.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row is expected to start no screen at all.
        assertNull(shadowOf(list).getNextStartedActivity());
        flights.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightInfoActivity.class.getName(), info.getComponent().getClassName());
        FlightInfoActivity flight = Robolectric.buildActivity(FlightInfoActivity.class, info).setup().get();
        // The details screen shows the airline of the flight carried in the intent from row 1.
        assertEquals("\u0627\u06cc\u0631\u0627\u0646 \u0627\u06cc\u0631", ((TextView) flight.findViewById(R.id.airline)).getText().toString());
    }
}
