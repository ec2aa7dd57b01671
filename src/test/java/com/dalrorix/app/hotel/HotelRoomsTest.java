package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.hotel.presentation.PriceFormatKt;
import com.dalrorix.app.hotel.presentation.detail.HotelDetailFragment;
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel;
import com.dalrorix.app.hotel.presentation.detail.room.HotelRoomsFragment;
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
 * The hotel page, opened on the hotel chosen, with its rooms tab; the rooms tab, inside the hotel graph's page graph: the rooms the server offers the
 * hotel for the searched dates and guests, priced for the stay; a refused search and a server
 * that is down show their message.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomsTest {

    private FragmentActivity host;
    private HotelSearchViewModel search;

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

    /** The screen as the page graph's first, inside the program's hotel graph, for the hotel asked. */
    private void open(Class<?> screen, String hotelId) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        hotel.setStartDestination(R.id.hotel_pdp);
        if (screen != HotelDetailFragment.class) {  // a tab of the page, in the page's graph
            NavGraph page = (NavGraph) hotel.findNode(R.id.hotel_pdp);
            FragmentNavigator.Destination tab = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
            tab.setId(View.generateViewId());
            tab.setClassName(screen.getName());
            page.addDestination(tab);
            page.setStartDestination(tab.getId());
        }
        Bundle args = new Bundle();
        args.putString("hotelId", hotelId);
        nav.setGraph(hotel, args);
        shadowOf(Looper.getMainLooper()).idle();
        if (screen == HotelRoomsFragment.class)
            new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel_pdp)).get(HotelDetailViewModel.class).setHotelId(hotelId);
        search = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class);
    }

    private void search(String checkIn, String checkOut, Room... rooms) {
        search.setHotelSearchParam(new HotelSearchParam(new Destination("isfahan", "city"), checkIn, checkOut, Arrays.asList(rooms)));
    }

    private static Room room(Integer... adults) {
        return new Room(Arrays.asList(adults), Collections.emptyList());
    }

    private String row(int position, int id) {
        return ((TextView) ((RecyclerView) host.findViewById(R.id.rooms_list)).getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private void waitForRooms(int count) {
        RecyclerView list = host.findViewById(R.id.rooms_list);
        waitFor(() -> host.findViewById(R.id.rooms_loading).getVisibility() == View.GONE
                && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void theHotelPageShowsTheHotelAndItsRoomsTabTheRoomsForTheSearch() {
        open(HotelDetailFragment.class, "isf-abbasi");
        search("2027-03-10", "2027-03-12", room(30, 30));
        TextView name = host.findViewById(R.id.hotel_detail_name);
        TextView price = host.findViewById(R.id.hotel_detail_price);
        waitFor(() -> name.getText().length() > 0 && price.getText().length() > 0);
        assertEquals("هتل عباسی", name.getText().toString());
        assertEquals(host.getString(R.string.hotel_price_from, PriceFormatKt.toPriceFormat(42_000_000 * 2)), price.getText().toString());

        ((ViewPager2) host.findViewById(R.id.hotel_detail_pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, host.findViewById(R.id.hotel_detail_price_box).getVisibility());
        waitForRooms(2);
        assertEquals(host.getString(R.string.hotel_room_price, PriceFormatKt.toPriceFormat(78_000_000 * 2), 2), row(1, R.id.room_price));
    }

    @Test
    public void theRoomsFitTheGuestsAndArePricedForTheStay() {
        open(HotelRoomsFragment.class, "isf-abbasi");
        search("2027-03-10", "2027-03-12", room(30, 30), room(30));
        waitForRooms(2);
        assertEquals("اتاق دو تخته + اتاق دو تخته", row(0, R.id.room_name));
        assertEquals("با صبحانه", row(0, R.id.room_meal));
        assertEquals(host.getString(R.string.hotel_room_price, PriceFormatKt.toPriceFormat(42_000_000 * 2 * 2), 2), row(0, R.id.room_price));
        assertEquals(host.getString(R.string.hotel_non_refundable), row(1, R.id.room_refund));

        search("2027-03-10", "2027-03-11", room(30, 30, 30));
        waitForRooms(1);
        assertEquals("سوئیت", row(0, R.id.room_name));
        assertEquals(host.getString(R.string.hotel_room_price, PriceFormatKt.toPriceFormat(78_000_000), 1), row(0, R.id.room_price));

        search("2027-03-10", "2027-03-11", room(30, 30, 30, 30));
        waitForRooms(0);
        assertEquals(host.getString(R.string.hotel_no_rooms), ((TextView) host.findViewById(R.id.rooms_message)).getText().toString());
    }

    @Test
    public void aRefusedSearchOrADownServerShowsItsMessage() {
        open(HotelRoomsFragment.class, "isf-abbasi");
        TextView message = host.findViewById(R.id.rooms_message);
        search("2027-03-12", "2027-03-10", room(30));
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("checkOut must come after checkIn", message.getText().toString());

        StubServer.stop();
        search("2027-03-10", "2027-03-12", room(30));
        waitFor(() -> message.getVisibility() == View.VISIBLE && !message.getText().toString().startsWith("checkOut"));
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.rooms_list)).getAdapter().getItemCount());
    }
}
