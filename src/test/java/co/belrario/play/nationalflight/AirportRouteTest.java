/*
 * Opens the older MapFragment activity for the ticket code MHD under Robolectric, with coarse
 * location granted and a simulated GPS fix, and reads what it draws from
 * MapsRendererStandIn.drawn. MapsRendererStandIn is installed in each test and uninstalled in
 * tearDown together with the stub server. The first test points the BASE_URL preference at the
 * stub and checks the route's ends and distance. The second removes the active network and clicks
 * the dialog shown after the first fix.
 */
package co.belrario.play.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.belrario.play.nationalflight.fragment.MapFragment;
import com.google.android.gms.maps.internal.MapsRendererStandIn;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The older ticket's route to its airport: from the device's place along the directions the server computes; offline, the network settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class AirportRouteTest {

    @After
    public void tearDown() {
        StubServer.stop();
        MapsRendererStandIn.uninstall();
    }

    @Test
    public void drawsTheRouteFromTheDeviceToTheTicketsAirport() {
        Application app = RuntimeEnvironment.getApplication();
        // The preference is written, synchronously through commit(), before the activity is built
        // so its requests go to the stub; port 0 lets the stub take any free port, and start
        // returns the port used in the address.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        MapsRendererStandIn.install();
        // Permission and fix are both in place before the activity starts, so a fix is available
        // from its first request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.3);
        here.setLongitude(59.6);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        MapFragment map = Robolectric.buildActivity(MapFragment.class, new Intent(app, MapFragment.class).putExtra("IATACODE", "MHD")).setup().get();
        assertEquals("مسیریابی به فرودگاه بین المللی شهید هاشمی نژاد مشهد", ((TextView) map.findViewById(R.id.title)).getText().toString());
        long deadline = System.currentTimeMillis() + 15_000;
        // The route is the third item drawn, at index 2; the loop pumps the looper in 200 ms steps
        // until three items exist or 15 seconds pass, and get(2) below fails if they never appear.
        while (MapsRendererStandIn.drawn.size() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        List<LatLng> route = ((PolylineOptions) MapsRendererStandIn.drawn.get(2)).getPoints();
        // The polyline runs from the simulated fix at 36.3, 59.6 to the airport's coordinates in
        // the server's directions.
        assertEquals(new LatLng(36.3, 59.6), route.get(0));
        assertEquals(new LatLng(36.2272, 59.6416), route.get(route.size() - 1));
        assertEquals("11.8 km", ((TextView) map.findViewById(R.id.distance_path)).getText().toString());
    }

    @Test
    public void withNoNetworkAtTheFirstFixOffersTheNetworkSettings() {
        Application app = RuntimeEnvironment.getApplication();
        MapsRendererStandIn.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A null active network makes the device look offline when the fix arrives.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.3);
        here.setLongitude(59.6);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        Robolectric.buildActivity(MapFragment.class, new Intent(app, MapFragment.class).putExtra("IATACODE", "MHD")).setup();
        // One second of looper time lets the fix be delivered and the dialog appear before its
        // positive button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
