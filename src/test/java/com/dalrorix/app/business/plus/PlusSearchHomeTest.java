package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.business.plus.search.presentation.PoiSearchFragment;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The city guide's entry screen, opened again: the cities suggested and the recommended lists from the server; its search field opens the search. */
@RunWith(RobolectricTestRunner.class)
public class PlusSearchHomeTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        // Opened before on this device: its onboarding is not shown again
        RuntimeEnvironment.getApplication().getSharedPreferences("city_guide", Context.MODE_PRIVATE).edit().putBoolean("opened", true).commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    private void open() {
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        navHost = new NavHostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        navHost.getNavController().setGraph(R.xml.nav_plus_search);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSuggestedCitiesAndListsAndOpensTheSearch() {
        open();
        waitFor(() -> texts().equals("شیراز|اصفهان|باغ‌های دیدنی|باغ ارم|تاریخ و فرهنگ|حافظیه|میدان نقش جهان|"));
        assertEquals(View.GONE, controller.get().findViewById(R.id.HomePageStateView).getVisibility());

        controller.get().findViewById(R.id.searchEditText).performClick();
        waitFor(() -> navHost.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PoiSearchFragment);
    }

    @Test
    public void aFailedLoadShowsTheServerError() {
        StubServer.stop();
        open();
        waitFor(() -> controller.get().findViewById(R.id.stateTitle) != null);
        assertEquals(controller.get().getString(R.string.server_error_title), ((TextView) controller.get().findViewById(R.id.stateTitle)).getText().toString());
    }

    /** The texts of the list's rows, in order ("|" after each), the recommended lists' titles and points included. */
    private String texts() {
        RecyclerView list = controller.get().findViewById(R.id.homePageMainRecycler);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof RecyclerView) {
            RecyclerView inner = (RecyclerView) view;
            for (int i = 0; i < inner.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = inner.getAdapter().createViewHolder(inner, inner.getAdapter().getItemViewType(i));
                inner.getAdapter().bindViewHolder(holder, i);
                collect(holder.itemView, texts);
            }
        } else if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
