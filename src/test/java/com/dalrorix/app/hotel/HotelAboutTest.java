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
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel;
import com.dalrorix.app.hotel.presentation.detail.about.HotelAboutFragment;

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
 * A hotel's about tab, inside the hotel page's graph: the page the server gives for the hotel
 * chosen fills its texts; a hotel the server does not know leaves them hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelAboutTest {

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
    public void theHotelsPageFillsItsAboutTexts() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        graph.setId(R.id.hotel_pdp);
        FragmentNavigator.Destination about = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        about.setId(View.generateViewId());
        about.setClassName(HotelAboutFragment.class.getName());
        graph.addDestination(about);
        graph.setStartDestination(about.getId());
        nav.setGraph(graph);
        shadowOf(Looper.getMainLooper()).idle();
        HotelDetailViewModel viewModel = new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel_pdp)).get(HotelDetailViewModel.class);
        TextView description = host.findViewById(R.id.about_description);
        TextView checkTimes = host.findViewById(R.id.about_check_times);

        viewModel.setHotelId("no-such-hotel");
        waitFor(() -> host.findViewById(R.id.about_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, description.getVisibility());

        viewModel.setHotelId("isf-abbasi");
        waitFor(() -> description.getVisibility() == View.VISIBLE);
        assertEquals("هتلی تاریخی در کاروانسرایی از دوره‌ی صفوی، نزدیک میدان نقش جهان.", description.getText().toString());
        assertEquals(host.getString(R.string.hotel_check_times, "14:00", "12:00"), checkTimes.getText().toString());
        assertEquals("ورود با کارت شناسایی معتبر.", ((TextView) host.findViewById(R.id.about_instruction)).getText().toString());
    }
}
