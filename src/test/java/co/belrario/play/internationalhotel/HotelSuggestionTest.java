/*
 * Drives the international hotel search activity under Robolectric against the server that
 * HomeScreen starts before each test and stops after it. The list and the description line fill
 * asynchronously, so each test builds the activity and then pumps the main looper through waitFor
 * until the server's reply shows. The pick test joins two screens: a stay picked on the home's
 * hotel tab, through HomeSearchTest's helpers, decides whether picking a city starts
 * InternationalHotelListActivity or only shows a toast.
 */
package co.belrario.play.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.belrario.play.internationalhotel.activity.InternationalHotelSearchActivity;
import ir.jalvetix.R;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The international hotel search: the cities and hotels the server suggests for what is typed; a pick opens the hotel list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HotelSuggestionTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void typingNarrowsTheSuggestedCitiesAndHotelsUnderTheirHeaders() {
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler);
        // every city and hotel, each group under its header
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);

        ((EditText) search.findViewById(R.id.keyword)).setText("استانبول");
        // After the filter the adapter holds five rows, and the first four are checked below: city
        // header, the city, hotel header and a hotel.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Robolectric does not lay the RecyclerView out by itself, so it is measured and laid out
        // into a 1000 by 2000 box first; without this, findViewHolderForAdapterPosition returns
        // null for every position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(search.getString(R.string.city_list), text(list, 0));
        assertEquals("استانبول (ترکیه)", text(list, 1));
        assertEquals(search.getString(R.string.hotel_list), text(list, 2));
        assertEquals("هتل بسفر (استانبول، ترکیه)", text(list, 3));

        ((EditText) search.findViewById(R.id.keyword)).setText("پاریس");
        // A keyword with no match is shown through the description line, which is polled until it
        // reads no_item_found.
        TextView description = search.findViewById(R.id.tvDescription);
        waitFor(() -> description.getText().toString().equals(search.getString(R.string.no_item_found)));
    }

    @Test
    public void aFailedCallSaysSoAndOffersARetry() {
        // Stopping the server before the activity is built makes its first request fail, so the
        // error text and the refresh button are what the screen shows.
        StubServer.stop();
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        TextView description = search.findViewById(R.id.tvDescription);
        waitFor(() -> description.getText().toString().equals(search.getString(R.string.error_service_message)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.refresh_service).getVisibility());
    }

    @Test
    public void aPickedCityOpensItsHotelListForTheStayPickedOnTheHome() {
        // with no stay picked yet, the pick asks for the dates as the home's hotel tab does, and opens no list
        InternationalHotelSearchActivity search = pickFirstCity();
        // The toast is the only visible refusal, and a null next started activity shows that no
        // screen was opened.
        assertEquals(search.getString(R.string.home_hotel_dates_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // the stay, picked on the home's hotel tab: five days on, two nights
        MainActivity main = HomeScreen.open();
        // Page 0 of the home's pager is the hotel tab whose date field is clicked; pickDays(5, 2)
        // then sets the stay described above.
        main.viewPager.setCurrentItem(0);
        HomeSearchTest.tab(main, 0).findViewById(R.id.in_date_ly).performClick();
        HomeSearchTest.pickDays(5, 2);
        search = pickFirstCity();
        // With a stay set, the pick finishes the search as well as starting the list.
        assertTrue(search.isFinishing());
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(InternationalHotelListActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records started intents, so the list activity is built by hand from the
        // recorded intent.
        InternationalHotelListActivity hotels = Robolectric.buildActivity(InternationalHotelListActivity.class, opened).setup().get();
        assertEquals("استانبول", ((TextView) hotels.findViewById(R.id.top_txt)).getText().toString());
        // Istanbul's two hotels, the cheaper first, priced for the two nights of one room
        waitFor(() -> !hotels.hotels.isEmpty());
        assertEquals(2, hotels.hotels.size());
        // The cheaper hotel's price is its rate times the two nights, so a list priced for one
        // night would fail here.
        assertEquals(Integer.valueOf(2900000 * 2), hotels.hotels.get(0).getPrice());
    }

    /** The international hotel search, as -Dactivity= starts it (no screen of the older version opens it), and its first city picked. */
    private static InternationalHotelSearchActivity pickFirstCity() {
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the first city, just below the city header at position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return search;
    }

    private static String text(RecyclerView list, int position) {
        // Works only once the list is measured and laid out; an unbound position gives a null
        // holder and a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; each round advances the paused main looper by 100 ms so
        // posted and delayed tasks run, then checks again, and running past the deadline fails
        // with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
