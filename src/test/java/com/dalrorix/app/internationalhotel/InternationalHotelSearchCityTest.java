package com.dalrorix.app.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.citySearch.presentation.CitySearchViewModel;
import com.dalrorix.app.internationalhotel.view.fragment.internationalhotelsearchcity.InternationalHotelSearchCityFragment;

import app.prefs.PrefsHolder;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The international hotel city search: the typed keyword's places come from the server, the
 * home country's cities are left out, and a place tapped is handed back to the search.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalHotelSearchCityTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InternationalHotelSearchCityFragment()).addToBackStack("city").commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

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

    private void type(String keyword) {
        ((EditText) host.findViewById(R.id.city_search_keyword)).setText(keyword);
    }

    private RecyclerView results() {
        RecyclerView list = host.findViewById(R.id.city_search_results);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String message() {
        TextView message = host.findViewById(R.id.city_search_message);
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    @Test
    public void aTypedCityIsFoundAndPicked() {
        CitySearchViewModel viewModel = new ViewModelProvider(host).get(CitySearchViewModel.class);
        type("استان");
        waitFor(() -> results().getAdapter() != null && results().getAdapter().getItemCount() == 2);
        TextView first = (TextView) results().getLayoutManager().findViewByPosition(0);
        assertEquals("استانبول، ترکیه", first.getText().toString());
        assertEquals("هتل پرا استانبول", ((TextView) results().getLayoutManager().findViewByPosition(1)).getText().toString());
        assertNull(viewModel.getSelected().getValue());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("istanbul", viewModel.getSelected().getValue().getId());
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void homeCitiesAreLeftOutAndAFailedCallIsShown() {
        type("شیراز");  // the server knows Shiraz, a home-country city
        waitFor(() -> message() != null);
        assertEquals(host.getString(R.string.no_result_found), message());

        StubServer.stop();
        type("دبی");
        waitFor(() -> message() != null);
        assertEquals(host.getString(R.string.failed_connection), message());
        assertTrue(results().getAdapter().getItemCount() == 0);
    }
}
