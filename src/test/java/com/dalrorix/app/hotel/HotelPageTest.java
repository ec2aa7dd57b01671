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
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.hotel.presentation.detail.HotelDetailGalleryFragment;
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel;
import com.dalrorix.app.hotel.presentation.detail.about.HotelAboutFragment;
import com.dalrorix.app.hotel.presentation.detail.review.HotelDetailReviewFragment;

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
 * A hotel page's tabs, inside the hotel page's graph, filled from the page the server gives for
 * the hotel chosen: the about texts (hidden for a hotel the server does not know), and the
 * gallery, whose tapped image becomes the page's; the reviews under the hotel's score.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPageTest {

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

    /** Opens the screen as the first of nav_hotel's hotel page graph; returns the graph's page model. */
    private static HotelDetailViewModel open(FragmentActivity host, Class<?> screen) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        NavHostFragment navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph hotel = nav.getNavInflater().inflate(R.xml.nav_hotel);
        NavGraph page = (NavGraph) hotel.findNode(R.id.hotel_pdp);
        FragmentNavigator.Destination destination = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        destination.setId(View.generateViewId());
        destination.setClassName(screen.getName());
        page.addDestination(destination);
        page.setStartDestination(destination.getId());
        hotel.setStartDestination(R.id.hotel_pdp);
        nav.setGraph(hotel);
        shadowOf(Looper.getMainLooper()).idle();
        return new ViewModelProvider(nav.getViewModelStoreOwner(R.id.hotel_pdp)).get(HotelDetailViewModel.class);
    }

    @Test
    public void theHotelsPageFillsItsAboutTexts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotelDetailViewModel viewModel = open(host, HotelAboutFragment.class);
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

    @Test
    public void theGallerysTappedImageBecomesThePages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotelDetailViewModel viewModel = open(host, HotelDetailGalleryFragment.class);
        viewModel.setHotelId("isf-abbasi");
        RecyclerView images = host.findViewById(R.id.gallery_images);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 2);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 2000);
        assertEquals(Integer.valueOf(0), viewModel.getCurrentImageIndex().getValue());
        images.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(Integer.valueOf(1), viewModel.getCurrentImageIndex().getValue());
    }

    @Test
    public void theReviewsTabShowsTheHotelsShownReviewsNewestFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotelDetailViewModel viewModel = open(host, HotelDetailReviewFragment.class);
        RecyclerView reviews = host.findViewById(R.id.review_list);
        TextView message = host.findViewById(R.id.review_message);

        viewModel.setHotelId("isf-abbasi");
        waitFor(() -> reviews.getAdapter().getItemCount() == 2);
        assertEquals(host.getString(R.string.hotel_review_score, "8.9"), ((TextView) host.findViewById(R.id.review_score)).getText().toString());
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1000, 2000);
        assertEquals("Great stay", ((TextView) reviews.getLayoutManager().findViewByPosition(0).findViewById(R.id.review_overall)).getText().toString());
        assertEquals("پارکینگ کوچک", ((TextView) reviews.getLayoutManager().findViewByPosition(1).findViewById(R.id.review_dislike)).getText().toString());

        viewModel.setHotelId("shz-chamran");
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.hotel_no_reviews), message.getText().toString());
        assertEquals(0, reviews.getAdapter().getItemCount());

        StubServer.stop();
        host.findViewById(R.id.review_retry).performClick();
        waitFor(() -> host.findViewById(R.id.review_retry).getVisibility() == View.VISIBLE);
    }
}
