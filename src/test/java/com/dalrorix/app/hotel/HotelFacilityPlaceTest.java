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
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel;
import com.dalrorix.app.hotel.presentation.detail.facility.HotelDetailFacilityFragment;
import com.dalrorix.app.hotel.presentation.detail.place.HotelDetailPlaceFragment;
import com.google.android.gms.maps.internal.MapsRendererStandIn;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.prefs.PrefsHolder;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A hotel page's facilities and places around it, inside the hotel page's graph, from the page
 * the server gives for the hotel chosen: facilities by group, places nearest first with their
 * distance from the hotel, and the places' map with a marker for each place and the hotel.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelFacilityPlaceTest {

    @After
    public void tearDown() {
        StubServer.stop();
        MapsRendererStandIn.uninstall();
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

    /** Opens the screen as the first of the hotel page graph that nav_hotel declares (with the places' map). */
    private static NavController open(FragmentActivity host, Class<?> screen) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        NavGraph page = (NavGraph) hotel.findNode(R.id.hotel_pdp);
        FragmentNavigator.Destination destination = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        destination.setId(View.generateViewId());
        destination.setClassName(screen.getName());
        page.addDestination(destination);
        page.setStartDestination(destination.getId());
        hotel.setStartDestination(R.id.hotel_pdp);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    private static HotelDetailViewModel pageModel(NavController nav) {
        return new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel_pdp)).get(HotelDetailViewModel.class);
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void theFacilitiesTabListsTheHotelsFacilitiesByGroup() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pageModel(open(host, HotelDetailFacilityFragment.class)).setHotelId("isf-abbasi");
        RecyclerView list = host.findViewById(R.id.facility_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("اینترنت بی‌سیم", text(list, 0, R.id.facility_name));
        assertEquals("خدمات عمومی", text(list, 0, R.id.facility_group));
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.facility_group).getVisibility());
        assertEquals("غذا و نوشیدنی", text(list, 2, R.id.facility_group));
    }

    /** A hotel the server does not know has no facilities to show. */
    @Test
    public void aPageTheServerRefusesListsNoFacilities() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotelDetailViewModel viewModel = pageModel(open(host, HotelDetailFacilityFragment.class));
        RecyclerView list = host.findViewById(R.id.facility_list);
        viewModel.setHotelId("isf-kowsar");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        viewModel.setHotelId("no-such-hotel");
        waitFor(() -> viewModel.getHotelInfo().getValue() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void thePlacesTabListsThePlacesNearestFirstAndShowsThemOnTheMap() {
        MapsRendererStandIn.install();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavController nav = open(host, HotelDetailPlaceFragment.class);
        pageModel(nav).setHotelId("isf-abbasi");
        RecyclerView list = host.findViewById(R.id.place_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("سی‌وسه‌پل", text(list, 0, R.id.place_name));
        assertEquals(host.getString(R.string.hotel_place_distance, "0.85"), text(list, 0, R.id.distance));
        assertEquals(host.getString(R.string.hotel_place_travel_time, 11, 2), text(list, 0, R.id.place_travel_time));
        assertEquals("میدان نقش جهان", text(list, 1, R.id.place_name));

        host.findViewById(R.id.place_show_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.hotelDetailMapPlaceFragment, nav.getCurrentDestination().getId());
        waitFor(() -> MapsRendererStandIn.drawn.size() == 3);
        MarkerOptions first = (MarkerOptions) MapsRendererStandIn.drawn.get(0);
        assertEquals("سی‌وسه‌پل", first.getTitle());
        assertEquals(new LatLng(32.6445, 51.668), first.getPosition());
        MarkerOptions hotel = (MarkerOptions) MapsRendererStandIn.drawn.get(2);
        assertEquals("HOTEL", hotel.getSnippet());
        assertEquals(new LatLng(32.652, 51.666), hotel.getPosition());
        assertEquals(2, ((RecyclerView) host.findViewById(R.id.map_place_list)).getAdapter().getItemCount());
    }
}
