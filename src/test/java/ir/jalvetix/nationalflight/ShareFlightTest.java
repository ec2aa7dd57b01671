/*
 * Follows a flight from the list to its details, through the share sheet to the sent text, and
 * back in through ShareFlightActivity with the flight id taken from the link. Between sharing and
 * reopening, a second flight's details are opened, so the reopened page cannot just be the last
 * one viewed. The other test gives an id the server does not know and expects a retry view, with
 * nothing started.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.ShareFlightActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing a flight: its details send a link to the flight; the link's flight opens on its details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ShareFlightTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void aFlightSharedFromItsDetailsOpensOnItsDetailsFromTheLink() throws Exception {
        FlightListActivity list = Flights.listFromHome();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        // Lays out the list, taps that row and builds the details screen from the intent it
        // started.
        DomesticFlightDetailActivity shared = details(list, flights, 0);
        String number = ((TextView) shared.findViewById(R.id.flightNumber)).getText().toString();
        shared.findViewById(R.id.share_flight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = shared.getSupportFragmentManager().getFragments();
        // The share sheet is the last fragment added. Tapping its share item starts a chooser
        // whose EXTRA_INTENT is the send intent read next.
        shown.get(shown.size() - 1).getView().findViewById(R.id.crcn_sheet_share).performClick();
        Intent send = shadowOf(shared).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link starts at the first "http" in the shared text; its flightID query parameter is
        // the id handed to ShareFlightActivity.
        String flightId = Uri.parse(text.substring(text.indexOf("http"))).getQueryParameter("flightID");
        // another flight's details seen since
        assertNotEquals(number, ((TextView) details(list, flights, 1).findViewById(R.id.flightNumber)).getText().toString());

        ShareFlightActivity share = Robolectric.buildActivity(ShareFlightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareFlightActivity.class).putExtra("flightId", flightId)).setup().get();
        Intent detail = Flights.started(share, DomesticFlightDetailActivity.class);
        // Once the flight is found, the share screen starts the details and finishes itself.
        assertTrue(share.isFinishing());
        DomesticFlightDetailActivity opened = Robolectric.buildActivity(DomesticFlightDetailActivity.class, detail).setup().get();
        assertEquals(number, ((TextView) opened.findViewById(R.id.flightNumber)).getText().toString());
        // on the day shared (the link's id carries it in the Gregorian calendar)
        assertEquals(shared.flightInfo.getLeaveDateTime().substring(0, 10), opened.flightInfo.getLeaveDateTime().substring(0, 10));
    }

    private static DomesticFlightDetailActivity details(FlightListActivity list, RecyclerView flights, int position) {
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        return Robolectric.buildActivity(DomesticFlightDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aFlightTheServerDoesNotKnowOffersARetry() {
        ShareFlightActivity share = Robolectric.buildActivity(ShareFlightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareFlightActivity.class).putExtra("flightId", "XX-0-0")).setup().get();
        // The refresh view turning visible marks that the lookup failed; the description must then
        // hold some text.
        Flights.waitFor(() -> share.findViewById(R.id.refresh_service).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) share.findViewById(R.id.description)).length() > 0);
        // No details screen is started for an unknown id.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }
}
