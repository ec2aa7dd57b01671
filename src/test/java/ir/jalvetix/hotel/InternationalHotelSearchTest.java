package ir.jalvetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;
import ir.jalvetix.internationalhotel.fragment.SearchParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The international hotel list, started on a search as -Dactivity= starts it: the stay's hotels, cheapest first, or the server's refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class InternationalHotelSearchTest {

    @Before
    public void setUp() {
        HotelSearchTest.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    private static InternationalHotelListActivity search(String checkIn, String checkOut) {
        SearchParams.destination = new SearchParams.Destination("استانبول");
        SearchParams.checkInDate = checkIn;
        SearchParams.checkOutDate = checkOut;
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("internationalHotelSearch", "{\"searchInfo\":{\"checkIn\":\"" + checkIn + "\",\"checkOut\":\"" + checkOut
                        + "\",\"rooms\":[{\"adultCount\":2},{\"adultCount\":1,\"childAges\":[5]}]}}").commit();
        return Robolectric.buildActivity(InternationalHotelListActivity.class).setup().get();
    }

    @Test
    public void aStayListsTheHotelsPricedForItsNightsAndRooms() {
        InternationalHotelListActivity list = search("2027-03-10", "2027-03-13");
        HomeScreen.waitFor(() -> !list.hotels.isEmpty());
        assertEquals(5, list.hotels.size());
        assertEquals("H-TBS-1", list.hotels.get(0).getUniqueKey());
        assertEquals(Integer.valueOf(1800000 * 3 * 2), list.hotels.get(0).getPrice());
    }

    @Test
    public void aCheckOutBeforeTheCheckInShowsNoHotels() {
        InternationalHotelListActivity list = search("2027-03-13", "2027-03-10");
        HomeScreen.waitFor(() -> list.hotelListResponse != null);
        assertTrue(list.hotels.isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_available_layout).getVisibility());
        assertTrue(((TextView) list.findViewById(R.id.title_no_available)).getText().toString().startsWith("تاریخ خروج"));
    }
}
