package ir.jalvetix.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.activity.DomesticBusAvailableActivity;
import ir.jalvetix.domesticbus.activity.SearchCityActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.utils.AnalyticsHelper2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The bus search: the cities picked on the city screen, the route's buses on the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class BusSearchTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
        AnalyticsHelper2.setPopularCities(null);
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void theCitiesPickedListTheRoutesBuses() {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        main.viewPager.setCurrentItem(1);
        View tab = HomeSearchTest.tab(main, 1);
        tab.findViewById(R.id.bus_origin).performClick();
        pickCity(shadowOf(main).getNextStartedActivity(), null, "تهران");
        home.pause().resume();
        tab.findViewById(R.id.bus_destination).performClick();
        pickCity(shadowOf(main).getNextStartedActivity(), "شیر", "شیراز");
        home.pause().resume();
        assertEquals("شیراز", ((TextView) tab.findViewById(R.id.bus_destination)).getText().toString());

        main.findViewById(R.id.searchBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DomesticBusAvailableActivity.class.getName(), next.getComponent().getClassName());
        DomesticBusAvailableActivity list = Robolectric.buildActivity(DomesticBusAvailableActivity.class, next).setup().get();
        RecyclerView buses = (RecyclerView) list.findViewById(R.id.bus_list);
        HomeScreen.waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() > 0);
        // one bus of each company on the route
        assertEquals(2, buses.getAdapter().getItemCount());
    }

    @Test
    public void theDestinationsOfferedAreTheOriginsRoutes() {
        AnalyticsHelper2.setOriginId("11");
        AnalyticsHelper2.setOriginName("تهران");
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class, new Intent().putExtra("from", false)).setup().get();
        // a city the buses serve, but not from Tehran
        ((TextView) screen.findViewById(R.id.keyword)).setText("دیلم");
        View error = screen.findViewById(R.id.error_layout);
        HomeScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return error.getVisibility() == View.VISIBLE;
        });
        assertEquals(screen.getString(R.string.no_found_result), ((TextView) screen.findViewById(R.id.error_message)).getText().toString());
    }

    /** On the city screen: types the text (if any), waits for the cities and taps the one of that name. */
    static void pickCity(Intent intent, String typed, String name) {
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
        RecyclerView cities = (RecyclerView) screen.findViewById(R.id.result_list);
        if (typed != null)
            ((TextView) screen.findViewById(R.id.keyword)).setText(typed);
        HomeScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            if (cities.getAdapter() == null || cities.getAdapter().getItemCount() == 0)
                return false;
            HomeScreen.layout(cities);
            for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
                View row = cities.findViewHolderForAdapterPosition(i).itemView;
                if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals(name)) {
                    row.performClick();
                    return true;
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
    }
}
