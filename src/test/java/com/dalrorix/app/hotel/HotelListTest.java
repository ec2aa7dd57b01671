package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.hotel.presentation.PriceFormatKt;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel;

import app.prefs.PrefsHolder;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The hotel list (hotel_available), inside the program's hotel graph (nav_hotel), for the graph's
 * search: the city's hotels that have a room for the guests, priced for the stay, best score
 * first, then by price; the hotel tapped opens its page (hotel_pdp). A search no hotel fits, or a server that is down,
 * shows the empty panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelListTest {

    private FragmentActivity host;
    private HotelSearchViewModel searchModel;

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list as the hotel graph's first screen, searching the stay and guests given in Isfahan. */
    private void search(String checkIn, String checkOut, Integer... adults) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        hotel.setStartDestination(R.id.hotel_available);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        searchModel = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class);
        HotelExtraSearchParams extra = new HotelExtraSearchParams();
        extra.setDestinationShowName("اصفهان، اصفهان");
        searchModel.getExtraSearchParams().setValue(extra);
        searchAgain(checkIn, checkOut, adults);
    }

    /** The graph's search changed (as the search screen does). */
    private void searchAgain(String checkIn, String checkOut, Integer... adults) {
        searchModel.setHotelSearchParam(new HotelSearchParam(new Destination("isfahan", "city"), checkIn, checkOut,
                Collections.singletonList(new Room(Arrays.asList(adults), Collections.emptyList()))));
    }

    private String row(int position, int id) {
        RecyclerView list = host.findViewById(R.id.hotel_plp_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void theCitysHotelsAreListedSortedAndTheOneTappedOpensItsPage() {
        search("2027-03-10", "2027-03-12", 30, 30);
        RecyclerView list = host.findViewById(R.id.hotel_plp_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("اصفهان، اصفهان", ((TextView) host.findViewById(R.id.hotel_plp_title)).getText().toString());
        assertEquals("هتل عباسی", row(0, R.id.hotel_list_name));
        assertEquals(host.getString(R.string.hotel_price_from, PriceFormatKt.toPriceFormat(42_000_000 * 2)), row(0, R.id.hotel_list_price));
        assertEquals(host.getString(R.string.hotel_list_info, 4, "8.1"), row(1, R.id.hotel_list_info));

        host.findViewById(R.id.hotel_plp_sort).performClick();  // the next order: the lowest price first
        waitFor(() -> "هتل کوثر".equals(row(0, R.id.hotel_list_name)));

        list.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = host.findViewById(R.id.hotel_detail_name);
        waitFor(() -> name != null && "هتل کوثر".equals(name.getText().toString()));
    }

    @Test
    public void aSearchNoHotelFitsOrADownServerShowsTheEmptyPanel() {
        search("2027-03-10", "2027-03-12", 30, 30, 30, 30);  // no room of the city holds four
        waitFor(() -> host.findViewById(R.id.hotel_plp_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.hotel_plp_hotels).getVisibility());

        searchAgain("2027-03-10", "2027-03-12", 30);
        waitFor(() -> host.findViewById(R.id.hotel_plp_hotels).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.hotel_plp_empty).getVisibility());

        StubServer.stop();
        searchAgain("2027-03-11", "2027-03-12", 30);
        waitFor(() -> host.findViewById(R.id.hotel_plp_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.hotel_plp_hotels).getVisibility());
    }
}
