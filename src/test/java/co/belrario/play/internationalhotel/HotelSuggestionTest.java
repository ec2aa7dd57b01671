package co.belrario.play.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.belrario.play.internationalhotel.activity.InternationalHotelSearchActivity;
import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;
import ir.jalvetix.internationalhotel.fragment.SearchParams;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The international hotel search: the cities and hotels the server suggests for what is typed; a pick opens the hotel list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HotelSuggestionTest {

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void typingNarrowsTheSuggestedCitiesAndHotelsUnderTheirHeaders() {
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler);
        // every city and hotel, each group under its header
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);

        ((EditText) search.findViewById(R.id.keyword)).setText("استانبول");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(search.getString(R.string.city_list), text(list, 0));
        assertEquals("استانبول (ترکیه)", text(list, 1));
        assertEquals(search.getString(R.string.hotel_list), text(list, 2));
        assertEquals("هتل بسفر (استانبول، ترکیه)", text(list, 3));

        ((EditText) search.findViewById(R.id.keyword)).setText("پاریس");
        TextView description = search.findViewById(R.id.tvDescription);
        waitFor(() -> description.getText().toString().equals(search.getString(R.string.no_item_found)));
    }

    @Test
    public void aFailedCallSaysSoAndOffersARetry() {
        StubServer.stop();
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        TextView description = search.findViewById(R.id.tvDescription);
        waitFor(() -> description.getText().toString().equals(search.getString(R.string.error_service_message)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.refresh_service).getVisibility());
    }

    @Test
    public void aPickedCityOpensTheHotelListOfTheStayForIt() {
        // the stay searched for: its dates and rooms, as the list reads them
        SearchParams.checkInDate = "2027-03-10";
        SearchParams.checkOutDate = "2027-03-12";
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("internationalHotelSearch",
                "{\"searchInfo\":{\"checkIn\":\"2027-03-10\",\"checkOut\":\"2027-03-12\",\"rooms\":[{\"adultCount\":2}]}}").commit();
        InternationalHotelSearchActivity search = Robolectric.buildActivity(InternationalHotelSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(search.isFinishing());
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(InternationalHotelListActivity.class.getName(), opened.getComponent().getClassName());
        InternationalHotelListActivity hotels = Robolectric.buildActivity(InternationalHotelListActivity.class, opened).setup().get();
        assertEquals("استانبول", ((TextView) hotels.findViewById(R.id.top_txt)).getText().toString());
        waitFor(() -> !hotels.hotels.isEmpty());
        assertEquals(Integer.valueOf(1800000 * 2), hotels.hotels.get(0).getPrice());
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
