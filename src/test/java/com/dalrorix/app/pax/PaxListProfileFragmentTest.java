/*
 * Covers three scenarios around saved passengers. The profile nav graph is shown in a bare
 * activity against a running stub server, and again against an address whose server has been
 * stopped. The home screen's profile tab leads on to the flight add-passenger activity. The first
 * two share helpers that store the base URL, add a NavHostFragment and poll the main looper until
 * the list or the error state appears. The third relies on home, flight and booking support
 * classes for sign-in, row taps and the started intent.
 */
package com.dalrorix.app.pax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.FlightTestSupport;
import com.dalrorix.app.domesticflight.activity.DomesticFlightAddPassengerActivity;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.order.BookingSteps;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The profile's saved passengers are listed from the server; a failed call shows its message. The
 * profile's Passengers row lists them with no booking: a tap there runs no booking's check.
 */
@RunWith(RobolectricTestRunner.class)
public class PaxListProfileFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test here, including the two that start the stub server themselves.
        HomeTestSupport.tearDown();
    }

    private static void pointAt(String baseUrl) {
        // commit writes synchronously, so callers must point at the address before show() builds
        // the screen.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", baseUrl).commit();
    }

    private static AppCompatActivity show() {
        // The nav host opens the graph's start destination by itself, which is the passenger list
        // looked up after show() returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.nav_pax_profile)).commitNow();
        return host;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds. Each round idles 200 ms of looper time and sleeps 20 ms so
        // network replies can arrive.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with that id or if that view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSavedPassengersAreListed() {
        pointAt("http://127.0.0.1:" + StubServer.start(0));
        AppCompatActivity host = show();

        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Waiting for the exact count of three also covers the adapter being attached after the
        // view is created.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Once data has arrived, the state view is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.stateView).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // by last name, then name; the Persian name where there is one, else the Latin one
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("علی کریمی", text(first, R.id.text_view_pax_name));
        // The document field holds whichever number the passenger has: a ten-digit code for the
        // first passenger and a letters-and-digits one for the last.
        assertEquals("0012345679", text(first, R.id.text_view_pax_document));
        View last = list.getLayoutManager().findViewByPosition(2);
        assertEquals("John Miller", text(last, R.id.text_view_pax_name));
        assertEquals("C01X00T47", text(last, R.id.text_view_pax_document));
    }

    @Test
    public void theProfilesPassengersRowListsThemAndATapThereRunsNoBookingsCheck() {
        HomepageActivity home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09120000001");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        String row = home.getString(R.string.profile_item_passengers);
        // More than three bound rows means the profile list is ready, so the row lookup by label
        // can find the Passengers entry.
        HomeTestSupport.waitFor(() -> home.findViewById(R.id.profile_list_items) != null && BookingSteps.laidOut((RecyclerView) home.findViewById(R.id.profile_list_items)).getChildCount() > 3);
        HomeTestSupport.tapRow(home.findViewById(R.id.profile_list_items), row);

        // The add-passenger activity is built with the intent from BookingSteps.started for its
        // class.
        DomesticFlightAddPassengerActivity passengers = Robolectric.buildActivity(DomesticFlightAddPassengerActivity.class, BookingSteps.started(DomesticFlightAddPassengerActivity.class)).setup().get();
        RecyclerView list = passengers.findViewById(R.id.passenger_list);
        // The same three saved passengers, here in the flight screen's own list and by Latin name.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        FlightTestSupport.tapRow(list, R.id.passenger_name, "Ali Karimi");
        // no flight's seats to count and nothing to book: the tap adds no one and says nothing
        assertEquals("", FlightTestSupport.text(passengers, R.id.passenger_status));
        // The submit button stays hidden, so nothing can be booked from this entry.
        assertEquals(View.GONE, passengers.findViewById(R.id.passenger_submit).getVisibility());
    }

    @Test
    public void aFailedCallShowsItsMessage() {
        // the server is started and stopped again: its address answers no more
        int port = StubServer.start(0);
        // Nothing listens on the port after stop, so the screen's call fails instead of getting a
        // response.
        StubServer.stop();
        pointAt("http://127.0.0.1:" + port);
        AppCompatActivity host = show();

        View stateView = host.findViewById(R.id.stateView);
        // The title view's presence shows that the state layout has been filled in.
        waitFor(() -> stateView.findViewById(R.id.stateTitle) != null);
        assertEquals(View.VISIBLE, stateView.getVisibility());
        // Only a non-empty message is checked, not its wording.
        assertFalse(text(stateView, R.id.stateTitle).isEmpty());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // A failed call leaves the list empty.
        assertTrue(list.getAdapter().getItemCount() == 0);
    }
}
