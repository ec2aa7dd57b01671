/*
 * Runs the domestic flight list against a stub server, which each setup starts and each teardown
 * stops. Most tests use Flights.search to put a one-way search in the search session, then build
 * the list screen. They poll the main looper with Flights.waitFor until the background search
 * fills the recycler, lay the recycler out so its rows get view holders, then tap rows and check
 * which screen was started. One test comes from the home screen for a round trip. Another stops
 * the server before the list opens, to reach the error message.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.utils.SearchSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The domestic flight list: the home's search polled to its end, a flight's details and info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightSearchTest {

    @Before
    public void setUp() {
        // Starts the stub server on a free port, points the app's base URL at it and leaves the
        // user signed out, so every test begins from the same state.
        Flights.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server and clears the signed-in flag so the next test starts signed out again.
        Flights.stop();
    }

    @Test
    public void theSearchListsTheRouteFlightsAndOpensOnesDetails() {
        Flights.search("THR", "تهران", "MHD", "مشهد", 7);
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // The adapter is set and filled only after the search returns on a background thread, so
        // both the null check and the count of three are polled; a count that never reaches three
        // fails at the 15-second limit in waitFor.
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 720x1280 makes the recycler bind its rows; without it
        // findViewHolderForAdapterPosition returns null for position 0.
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        // Under Robolectric a tap only records the started intent; the detail screen is built from
        // that intent a few lines below.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DomesticFlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        System.out.println("picked " + SearchSession.getDepartureFlight().getFlightNumber());
        DomesticFlightDetailActivity info = Robolectric.buildActivity(DomesticFlightDetailActivity.class, detail).setup().get();
        // Runs whatever the detail screen posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onARoundTripAReturnFlightsDetailsShowTheDepartureStepDone() {
        FlightListActivity list = Flights.listFromHome(true);
        DomesticFlightDetailActivity departure = firstFlight(list);
        departure.findViewById(R.id.select_ticket).performClick();
        // Picking the departure on a round trip starts the list again for the return leg; started
        // skips any other intents the detail screen started first.
        FlightListActivity back = Robolectric.buildActivity(FlightListActivity.class, Flights.started(departure, FlightListActivity.class)).setup().get();
        DomesticFlightDetailActivity info = firstFlight(back);
        // The first stepper image uses the done drawable, so on the return flight's details the
        // departure step counts as finished.
        assertEquals(R.drawable.circle_shape_stepper_done, shadowOf(((ImageView) info.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId());
        info.onBackPressed();
        back.onBackPressed();
    }

    private static DomesticFlightDetailActivity firstFlight(FlightListActivity list) {
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // a round trip's flights open once the search is done
        Flights.waitFor(() -> flights.getAdapter() != null && list.findViewById(R.id.filter).isEnabled());
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        // The detail screen is built from the intent started for DomesticFlightDetailActivity,
        // passing over any others.
        return Robolectric.buildActivity(DomesticFlightDetailActivity.class, Flights.started(list, DomesticFlightDetailActivity.class)).setup().get();
    }

    @Test
    public void aFullFlightIsNotOpened() {
        Flights.search("THR", "تهران", "SYZ", "شیراز", 3);
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        Flights.layout(flights);
        // of the route's three flights only the charter (no seats left) opens nothing, and says why
        int opened = 0;
        // Idling after each tap lets a snackbar or a start happen before the check.
        // getNextStartedActivity also consumes the intent, so a null for a later row means that
        // row itself opened nothing.
        for (int position = 0; position < 3; position++) {
            flights.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(list).getNextStartedActivity() != null)
                opened++;
            else
                assertEquals(list.getString(R.string.full_seat_flight), ((TextView) list.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        }
        // Two of the three rows open details, so exactly one showed the full-seat message.
        assertEquals(2, opened);
    }

    @Test
    public void withTheServerDownTheListSaysSo() {
        Flights.search("THR", "تهران", "MHD", "مشهد", 7);
        // The server stops after the search is stored but before the list starts, so the list's
        // request has nothing to connect to.
        StubServer.stop();
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        TextView message = (TextView) list.findViewById(R.id.error_message_top);
        Flights.waitFor(() -> message.isShown());
        assertEquals(list.getString(R.string.failed_message_check_your_network), message.getText().toString());
        // A failed search leaves the recycler with no rows.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.flights_recycler_view)).getChildCount());
    }
}
