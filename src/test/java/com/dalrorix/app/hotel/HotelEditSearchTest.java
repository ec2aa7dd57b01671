package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.hotel.presentation.detail.editsearch.HotelEditSearchFragment;
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel;

import app.prefs.PrefsHolder;
import dalrorix.calendar.dates.GregorianDate;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The hotel page's edit search: the hotel graph's stay and rooms copied into the form, the hotel
 * graph's calendar opened on that stay, a room added through its occupancy dialog, the calendar's range taken, and the search the server takes
 * becomes the hotel graph's; a stay the server refuses is told and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelEditSearchTest {

    private static final int EDIT_SEARCH = 0x7f7e0001;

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

    private static FragmentNavigator.Destination screen(FragmentNavigator navigator, int id, Class<?> type) {
        FragmentNavigator.Destination destination = new FragmentNavigator.Destination(navigator);
        destination.setId(id);
        destination.setClassName(type.getName());
        return destination;
    }

    /** The hotel graph (with its calendar) holding the hotel page's graph, whose page opens the edit search over it. */
    private static NavController openEditSearch(FragmentActivity host, HotelSearchParam search) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        NavGraph page = (NavGraph) hotel.findNode(R.id.hotel_pdp);
        int pageScreen = View.generateViewId();
        page.addDestination(screen(fragments, pageScreen, Fragment.class));
        page.addDestination(screen(fragments, EDIT_SEARCH, HotelEditSearchFragment.class));
        page.setStartDestination(pageScreen);
        hotel.setStartDestination(R.id.hotel_pdp);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class).setHotelSearchParam(search);
        nav.navigate(EDIT_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    private static HotelSearchParam twoNightsInIsfahan() {
        Room room = new Room(Arrays.asList(30, 30), Collections.emptyList());
        return new HotelSearchParam(new Destination("isfahan", "city"), "2027-01-10", "2027-01-12", new ArrayList<>(Collections.singletonList(room)));
    }

    private static void pickDates(FragmentActivity host, GregorianDate first, GregorianDate second) {
        Bundle result = new Bundle();
        result.putSerializable("EXTRA_SELECTED_DATES", new ArrayList<>(Arrays.asList(first, second)));
        NavHostFragment navHost = (NavHostFragment) host.getSupportFragmentManager().getPrimaryNavigationFragment();
        navHost.getChildFragmentManager().setFragmentResult("CALENDAR_RESULT_KEY", result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditedStayAndRoomsBecomeTheHotelSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavController nav = openEditSearch(host, twoNightsInIsfahan());
        // The hotel graph's calendar opens on the stay and hands it back
        host.findViewById(R.id.edit_search_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.general, nav.getCurrentDestination().getId());
        host.findViewById(R.id.btn_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EDIT_SEARCH, nav.getCurrentDestination().getId());
        Button calendar = host.findViewById(R.id.edit_search_calendar);
        assertEquals("۲۰ دی تا ۲۲ دی", calendar.getText().toString());
        RecyclerView rooms = host.findViewById(R.id.edit_search_rooms);
        assertEquals(1, rooms.getAdapter().getItemCount());

        host.findViewById(R.id.edit_search_add_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag(
                "com.dalrorix.app.hotel.presentation.detail.editsearch.RoomOccupancyDialog");
        dialog.requireView().findViewById(R.id.occupancy_adult_minus).performClick();
        dialog.requireView().findViewById(R.id.occupancy_child_plus).performClick();
        dialog.requireView().findViewById(R.id.occupancy_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rooms.getAdapter().getItemCount());

        pickDates(host, new GregorianDate(2027, 1, 11), new GregorianDate(2027, 1, 14));
        assertEquals("۲۱ دی تا ۲۴ دی", calendar.getText().toString());

        host.findViewById(R.id.edit_search_search).performClick();
        waitFor(() -> nav.getCurrentDestination().getId() != EDIT_SEARCH);
        HotelSearchParam search = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class).getSearchParam().getValue();
        assertEquals("2027-01-11", search.getCheckIn());
        assertEquals("2027-01-14", search.getCheckOut());
        assertEquals(Arrays.asList(30), search.getRooms().get(1).getAdults());
        assertEquals(1, search.getRooms().get(1).getChildren().size());
        assertEquals("isfahan", search.getDestination().getId());
    }

    @Test
    public void aStayTheServerRefusesIsToldAndKeepsTheSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavController nav = openEditSearch(host, twoNightsInIsfahan());
        pickDates(host, new GregorianDate(2027, 1, 14), new GregorianDate(2027, 1, 11));
        host.findViewById(R.id.edit_search_search).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("checkOut must come after checkIn", ShadowToast.getTextOfLatestToast());
        assertEquals(EDIT_SEARCH, nav.getCurrentDestination().getId());
        assertTrue(host.findViewById(R.id.edit_search_calendar).isEnabled());
        HotelSearchParam search = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class).getSearchParam().getValue();
        assertEquals("2027-01-10", search.getCheckIn());
    }
}
