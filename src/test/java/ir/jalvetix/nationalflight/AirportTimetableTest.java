/*
 * Robolectric tests cover an airport's timetable and the airport list, run against the stub server
 * that Flights starts before each test and stops after it. open builds the timetable activity
 * straight from an intent carrying the airport's code and name as extras. The timetable tests read
 * the list or message in the first fragment of the activity's fragment manager. Two tests stop the
 * server before opening a screen, to reach the failure paths.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.AirportListActivity;
import ir.jalvetix.nationalflight.activity.AirportTimetableActivity;
import ir.jalvetix.nationalflight.repository.TimetableRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** An airport's timetable, as the airport list opens it: today's arrivals and departures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class AirportTimetableTest {

    @Before
    public void setUp() {
        Flights.startServer();
        // The repository is one shared instance, so it is reset before each test; otherwise a
        // timetable loaded by an earlier test could be served again.
        TimetableRepository.getInstance().reset();
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    /**
     * setup() creates, starts and resumes the activity before the tests touch its views.
     */
    private static AirportTimetableActivity open(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportTimetableActivity.class)
                .putExtra("__fidsDomainCode", code).putExtra("__fidsAirportName", name);
        return Robolectric.buildActivity(AirportTimetableActivity.class, intent).setup().get();
    }

    @Test
    public void theAirportsArrivalsAreListedFromEachCity() {
        AirportTimetableActivity timetable = open("MHD", "مشهد");
        // Fragment 0 is the one whose list the tests count as the airport's arrivals.
        RecyclerView arrivals = (RecyclerView) timetable.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.timetable_list);
        Flights.waitFor(() -> arrivals.getAdapter().getItemCount() > 0);
        // four other cities, three airlines each
        assertEquals(12, arrivals.getAdapter().getItemCount());
        Flights.layout(arrivals);
        String row = ((TextView) arrivals.getChildAt(0)).getText().toString();
        // Either of two times may be listed first, so the check accepts both.
        assertTrue(row, row.contains("07:30") || row.contains("08:45"));
    }

    @Test
    public void aCityTypedInTheSearchKeepsItsFlights() {
        AirportTimetableActivity timetable = open("MHD", "مشهد");
        RecyclerView arrivals = (RecyclerView) timetable.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.timetable_list);
        Flights.waitFor(() -> arrivals.getAdapter().getItemCount() == 12);
        timetable.findViewById(R.id.search_icon).performClick();
        ((EditText) timetable.findViewById(R.id.search_input)).setText("تهران");
        // Waiting for the count to leave 12 shows the search filter has run. Asserting 3 right
        // away could run before it does.
        Flights.waitFor(() -> arrivals.getAdapter().getItemCount() != 12);
        // the three airlines' flights from Tehran (the server names no ICAO code)
        assertEquals(3, arrivals.getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownTheTimetableSaysSo() {
        // The server is stopped before the activity opens, so the timetable's first load fails.
        StubServer.stop();
        AirportTimetableActivity timetable = open("MHD", "مشهد");
        TextView message = (TextView) timetable.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.timetable_message);
        Flights.waitFor(message::isShown);
        assertEquals(timetable.getString(R.string.failed_message_check_your_network), message.getText().toString());
    }

    @Test
    public void theAirportListsRetryLoadsTheAirportsOnceTheServerIsBack() {
        StubServer.stop();
        AirportListActivity list = Robolectric.buildActivity(AirportListActivity.class).setup().get();
        View error = list.findViewById(R.id.error_container);
        Flights.waitFor(error::isShown);
        // The server is running again before the tap, so the retry reaches it.
        Flights.startServer();
        error.performClick();
        RecyclerView airports = (RecyclerView) list.findViewById(R.id.airport_list);
        Flights.waitFor(() -> airports.getAdapter().getItemCount() > 0);
    }
}
