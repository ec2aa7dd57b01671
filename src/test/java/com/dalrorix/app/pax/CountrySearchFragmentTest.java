/*
 * Drives the country search screen in a bare Robolectric activity against a local stub server. A
 * NavHostFragment built from the pax profile graph navigates to the search destination with a
 * navigation model. A fragment result listener on the nav host's child manager captures what the
 * screen hands back. A polling helper advances the main looper until the list loaded from the
 * server settles, so the typed filter and the tap are checked against arrived data.
 */
package com.dalrorix.app.pax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentNavigationModel;
import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentResultNavigationModel;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The country search lists the server's countries, narrows them as the user types and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class CountrySearchFragmentTest {

    @After
    public void tearDown() {
        // Each test starts the server on port 0, letting the system pick a free port, and stopping
        // it here releases that port.
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for at most 15 seconds. Each round idles the main looper, which runs posted UI
        // work, and sleeps briefly in real time so replies from the server can arrive.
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

    @Test
    public void aTypedNameNarrowsTheCountriesAndTheTappedOneIsHandedBack() {
        // commit writes synchronously rather than in the background, so the address is stored
        // before the activity and screen below are created.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment navHost = NavHostFragment.create(R.xml.nav_pax_profile);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).commitNow();
        AtomicReference<CountrySearchFragmentResultNavigationModel> picked = new AtomicReference<>();
        // The key "Extra" is used both to register and to read the bundle. The listener is tied to
        // the host's lifecycle, so it fires on the main thread when the screen sets its result.
        navHost.getChildFragmentManager().setFragmentResultListener("Extra", host,
                (key, result) -> picked.set(result.getParcelable("Extra")));

        Bundle args = new Bundle();
        args.putParcelable("countrySearchFragmentNavigationModel", new CountrySearchFragmentNavigationModel("Place of issue", "passport"));
        navHost.getNavController().navigate(R.id.countrySearchFragment, args);
        // Idling runs the pending navigation so the search fragment's views exist before
        // findViewById looks for them.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.recyclerView);
        // More than three items means the full server list has arrived, so the later drop to
        // exactly three can only come from the typed filter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        ((EditText) host.findViewById(R.id.textInputEditTextSearch)).setText("ir");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Until the list is measured and laid out it has no child views, and findViewByPosition
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Iran, Iraq and Ireland, by name, shown by their Persian names
        TextView first = (TextView) list.getLayoutManager().findViewByPosition(0);
        assertEquals("ایران", first.getText().toString());

        // Position 1 is the second of the three names. The result carries its domain code and
        // echoes back the data string given in the navigation model.
        list.getLayoutManager().findViewByPosition(1).performClick();
        waitFor(() -> picked.get() != null);
        assertEquals("IQ", picked.get().getCountry().getDomainCode());
        assertEquals("passport", picked.get().getData());
    }
}
