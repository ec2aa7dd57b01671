package com.dalrorix.app.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchFragment;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.tour.fragment.TourMainFragment;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The tour landing: its tours, the cards after them and its categories from the server; a category opens the tour search. */
@RunWith(RobolectricTestRunner.class)
public class TourMainTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        AppConfig.setTourBannerDismissed(false);
        // As in the product screen: the landing in the product's navigation host, the tour graph beside it
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(R.id.product_nav_host_fragment);
        controller.get().setContentView(container);
        navHost = new NavHostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
    }

    /** Opens the landing, the start of a graph with the tour graph's screens. */
    private void open() {
        NavController nav = navHost.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.nav_tour);
        FragmentNavigator.Destination landing = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        landing.setId(View.generateViewId());
        landing.setClassName(TourMainFragment.class.getName());
        graph.addDestination(landing);
        graph.setStartDestination(landing.getId());
        nav.setGraph(graph);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void listsTheToursAndACategoryOpensTheSearch() {
        open();
        waitFor(() -> visible(R.id.tour_main_categories_recycler) && texts(R.id.tour_main_categories_recycler).equals("تورهای داخلی|تورهای خارجی|"));
        // Most viewed first, each with its route and its price a night; then each origin's tours
        String tours = texts(R.id.tour_main_tours_recycler);
        assertTrue(tours, tours.startsWith("هتل ترنج|تهران - کیش|از 30,000,000 ریال|هتل درویشی|تهران - مشهد|"));
        assertTrue(tours, tours.endsWith("تورهای تهران (5 تور)|تورهای مشهد (1 تور)|"));
        assertFalse(visible(R.id.tour_main_progress));

        // The banner, once closed, stays closed when the landing is shown again
        current().getView().findViewById(R.id.tour_main_banner_close).performClick();
        assertFalse(visible(R.id.tour_main_banner));
        assertTrue(AppConfig.isTourBannerDismissed());

        click(R.id.tour_main_categories_recycler, 0);
        waitFor(() -> current() instanceof TourSearchFragment);
    }

    @Test
    public void aFailedLoadShowsItsMessageAndRetries() {
        // No server answers the landing's call
        StubServer.stop();
        open();

        waitFor(() -> visible(R.id.tour_main_retry_button));
        assertTrue(((TextView) controller.get().findViewById(R.id.tour_main_error_text)).length() > 0);
        assertFalse(visible(R.id.tour_main_tours_recycler));
        assertFalse(visible(R.id.tour_main_progress));

        // The server back: the retry loads the landing
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        controller.get().findViewById(R.id.tour_main_retry_button).performClick();
        waitFor(() -> visible(R.id.tour_main_tours_recycler) && texts(R.id.tour_main_tours_recycler).startsWith("هتل ترنج|"));
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private boolean visible(int id) {
        View view = controller.get().findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private RecyclerView list(int id) {
        RecyclerView list = controller.get().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The texts of a list's rows, in order ("|" after each). */
    private String texts(int id) {
        RecyclerView list = list(id);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void click(int listId, int position) {
        RecyclerView list = list(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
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
}
