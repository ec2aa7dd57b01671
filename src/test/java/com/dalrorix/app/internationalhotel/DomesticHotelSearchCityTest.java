package com.dalrorix.app.internationalhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.citySearch.presentation.CitySearchViewModel;
import com.dalrorix.app.internationalhotel.fragment.DomesticHotelSearchCityFragment;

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
 * The domestic hotel city search, inside the hotel graph: a home city typed is found on the
 * server and handed to the graph's city search model; a city abroad is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticHotelSearchCityTest {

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

    @Test
    public void aHomeCityIsFoundAndPickedButNotOneAbroad() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        graph.setId(R.id.hotel);
        FragmentNavigator.Destination city = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        city.setId(View.generateViewId());
        city.setClassName(DomesticHotelSearchCityFragment.class.getName());
        graph.addDestination(city);
        graph.setStartDestination(city.getId());
        nav.setGraph(graph);
        shadowOf(Looper.getMainLooper()).idle();
        CitySearchViewModel viewModel = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(CitySearchViewModel.class);
        EditText keyword = host.findViewById(R.id.city_search_keyword);
        TextView message = host.findViewById(R.id.city_search_message);
        RecyclerView results = host.findViewById(R.id.city_search_results);

        keyword.setText("دبی");  // a city abroad: the domestic search does not find it
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.no_result_found), message.getText().toString());

        keyword.setText("اصف");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        TextView isfahan = (TextView) results.getLayoutManager().findViewByPosition(0);
        assertEquals("اصفهان، اصفهان", isfahan.getText().toString());
        assertNull(viewModel.getSelected().getValue());
        isfahan.performClick();
        assertEquals("isfahan", viewModel.getSelected().getValue().getId());
    }
}
