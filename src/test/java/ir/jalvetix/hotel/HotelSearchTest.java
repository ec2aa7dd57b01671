package ir.jalvetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.utils.AppConstants;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The domestic hotel search: from the home's hotel tab through the city list to the list and a hotel's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HotelSearchTest {

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    /** Starts the server where the hotel calls go: the app reads the hotel address once, so later runs reuse its port. */
    static void startServer() {
        HomeScreen.startServer();
        int port = URI.create(AppConstants.JABAMA_BASE_URL).getPort();
        StubServer.start(port);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + port).commit();
    }

    @Test
    public void aCityStayListsItsHotelsAndAHotelItsRooms() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(0);
        View tab = HomeSearchTest.tab(main, 0);
        tab.findViewById(R.id.to_place_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cities = main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment).getView();
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.recycler);
        HomeScreen.waitFor(() -> cityList.getAdapter() != null);
        HomeScreen.layout(cityList);
        // a header, then the cities in the server's order: Shiraz first
        View shiraz = cityList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("شیراز", ((TextView) shiraz.findViewById(R.id.city_name)).getText().toString());
        shiraz.findViewById(R.id.rootLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("شیراز", ((TextView) tab.findViewById(R.id.to_place_tv)).getText().toString());
        tab.findViewById(R.id.in_date_ly).performClick();
        HomeSearchTest.pickDays(5, 2);
        main.findViewById(R.id.searchBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();

        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, next).setup().get();
        RecyclerView hotels = (RecyclerView) list.findViewById(R.id.hotel_rv);
        HomeScreen.waitFor(() -> hotels.getAdapter() != null);
        // Shiraz's three hotels between the header and the footer, the full one among them
        assertEquals(5, hotels.getAdapter().getItemCount());
        HomeScreen.layout(hotels);
        View first = hotels.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) first.findViewById(R.id.hotel_name)).getText().toString();
        assertTrue(name, name.startsWith("هتل "));

        first.findViewById(R.id.card_view).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, detailIntent).setup().get();
        HomeScreen.waitFor(() -> detail.hotelDetail != null);
        assertTrue(name, name.endsWith(detail.hotelDetail.getHotelInfo().getPlaceName()));
        assertTrue(detail.hotelDetail.getHotelInfo().getRooms().size() > 0);
    }
}
