package com.dalrorix.app.citysearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.citysearch.presentation.SearchCityAndHotelFragment;
import com.dalrorix.app.citysearch.presentation.SearchViewModel;
import com.dalrorix.app.internationalhotel.repository.model.Suggestion;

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
 * The hotel graph's city and hotel search: the keyword's home places come from the server, a
 * keyword that finds none shows the empty view, and the place tapped becomes the graph's pick
 * and goes on to the calendar, after which the search closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCityAndHotelTest {

    private static final int CITY_SEARCH = 0x7f7e0002;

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

    @Test
    public void theTappedHomePlaceIsPickedAndTheCalendarOpens() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        NavGraph hotel = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        hotel.setId(R.id.hotel);
        int form = View.generateViewId();
        hotel.addDestination(screen(fragments, form, Fragment.class));
        hotel.addDestination(screen(fragments, CITY_SEARCH, SearchCityAndHotelFragment.class));
        hotel.addDestination(screen(fragments, R.id.general, Fragment.class));
        hotel.setStartDestination(form);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        nav.navigate(CITY_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.select_hotel_or_city), ((TextView) host.findViewById(R.id.city_hotel_title)).getText().toString());

        EditText keyword = host.findViewById(R.id.city_hotel_keyword);
        RecyclerView results = host.findViewById(R.id.city_hotel_results);
        View empty = host.findViewById(R.id.city_hotel_empty);
        keyword.setText("دبی");  // a city abroad: the home search finds nothing
        waitFor(() -> empty.getAlpha() == 1f);
        keyword.setText("اصف");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(0f, empty.getAlpha(), 0f);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        View row = results.getLayoutManager().findViewByPosition(0);
        assertEquals("اصفهان", ((TextView) row.findViewById(R.id.city_hotel_result_name)).getText().toString());
        assertEquals("اصفهان، ایران", ((TextView) row.findViewById(R.id.city_hotel_result_place)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.general, nav.getCurrentDestination().getId());
        SearchViewModel search = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel)).get(SearchViewModel.class);
        assertEquals("isfahan", ((Suggestion.NestedResult) search.getSelectedItem().getValue()).getId());

        nav.popBackStack();  // the calendar closes: the search closes after it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form, nav.getCurrentDestination().getId());
    }
}
