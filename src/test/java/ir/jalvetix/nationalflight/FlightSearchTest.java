package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.utils.AnalyticsHelper2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The domestic flight list: the home's search polled to its end, a flight's details and info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightSearchTest {

    @Before
    public void setUp() {
        Flights.startServer();
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    @Test
    public void theSearchListsTheRouteFlightsAndOpensOnesDetails() {
        Flights.search("THR", "تهران", "MHD", "مشهد", 7);
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DomesticFlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        System.out.println("picked " + AnalyticsHelper2.getDepartureFlight().getFlightNumber());
        DomesticFlightDetailActivity info = Robolectric.buildActivity(DomesticFlightDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
