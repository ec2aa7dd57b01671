package com.dalrorix.app.domesticflight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsHolder;

import com.dalrorix.app.common.NavigationHelper;
import com.dalrorix.app.domesticflight.fragment.MapFragment;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.utils.ViewUtils;
import com.google.android.gms.maps.internal.MapsRendererStandIn;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The route to an airport: drawn from the device's place along the directions the server computes. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        MapsRendererStandIn.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.75);
        here.setLongitude(51.4);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        MapsRendererStandIn.uninstall();
    }

    @Test
    public void drawsTheRouteFromTheDeviceToTheAirport() {
        MapFragment map = openTheAirportsRoute();
        waitFor(() -> MapsRendererStandIn.drawn.size() == 3);
        List<LatLng> route = ((PolylineOptions) MapsRendererStandIn.drawn.get(2)).getPoints();
        assertEquals(new LatLng(35.75, 51.4), route.get(0));
        assertEquals(new LatLng(35.68956, 51.4), route.get(1));
        assertEquals(new LatLng(35.68956, 51.31281), route.get(route.size() - 1));
        assertEquals("14.6 km", ((TextView) map.findViewById(R.id.distance_path)).getText().toString());
    }

    /** With no directions to be had the screen offers the settings, draws no route and keeps loading. */
    @Test
    public void aFailedDirectionsCallOffersTheSettings() {
        StubServer.stop();
        MapFragment map = openTheAirportsRoute();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(2, MapsRendererStandIn.drawn.size());
        assertEquals(View.VISIBLE, map.findViewById(R.id.marker_progress).getVisibility());
    }

    /** The ticket's navigation to Mehrabad, as DomesticFlightShowTicketActivity asks for it. */
    private static MapFragment openTheAirportsRoute() {
        Activity ticket = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavigationHelper.navigate(ticket, "مهرآباد", ViewUtils.getLatLng("THR"), NavigationType.DOMESTIC_FLIGHT.getValue());
        return Robolectric.buildActivity(MapFragment.class, shadowOf(ticket).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
