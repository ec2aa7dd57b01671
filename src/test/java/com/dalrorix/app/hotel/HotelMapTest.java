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
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * The hotel list's map: a pin for each hotel the server finds for the search, at its place; the
 * pin tapped shows its hotel's card, and the card opens the hotel's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelMapTest {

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

    private static List<MarkerOptions> pins() {
        return MapsRendererStandIn.drawn.stream().filter(MarkerOptions.class::isInstance).map(MarkerOptions.class::cast).collect(Collectors.toList());
    }

    @Test
    public void theListsHotelsArePinnedAndTheTappedPinsCardOpensItsPage() {
        MapsRendererStandIn.install();
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        hotel.setStartDestination(R.id.hotel_available);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        HotelSearchViewModel search = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(HotelSearchViewModel.class);
        HotelExtraSearchParams extra = new HotelExtraSearchParams();
        extra.setDestinationShowName("اصفهان، اصفهان");
        search.getExtraSearchParams().setValue(extra);
        search.setHotelSearchParam(new HotelSearchParam(new Destination("isfahan", "city"), "2027-03-10", "2027-03-12",
                Collections.singletonList(new Room(Arrays.asList(30, 30), Collections.emptyList()))));
        RecyclerView rows = host.findViewById(R.id.hotel_plp_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        host.findViewById(R.id.hotel_plp_show_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.hotelMapViewFragment, nav.getCurrentDestination().getId());
        assertEquals("اصفهان، اصفهان", ((TextView) host.findViewById(R.id.map_hotel_title)).getText().toString());
        waitFor(() -> pins().size() == 2);
        MarkerOptions abbasi = pins().stream().filter(p -> "isf-abbasi".equals(p.getSnippet())).findFirst().get();
        assertEquals("هتل عباسی", abbasi.getTitle());
        assertEquals(new LatLng(32.652, 51.666), abbasi.getPosition());

        HotelMapViewFragment map = (HotelMapViewFragment) navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        HotelMarker tapped = map.getClusterManager().getAlgorithm().getItems().stream()
                .filter(m -> "isf-abbasi".equals(m.getHotel().getId())).findFirst().get();
        map.getMapViewModel().getSelectedMarkerLiveData().setValue(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.map_hotel_card).getVisibility());
        assertEquals("هتل عباسی", ((TextView) host.findViewById(R.id.map_hotel_name)).getText().toString());
        assertEquals("5 " + host.getString(R.string.star), ((TextView) host.findViewById(R.id.map_hotel_star)).getText().toString());

        host.findViewById(R.id.map_hotel_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.hotel_pdp, nav.getCurrentDestination().getParent().getId());
    }
}
