package com.dalrorix.app.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.activity.ProductActivity;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.pwa.PwaActivity;
import com.dalrorix.app.splash.presentation.SplashActivity;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The tour landing, in the product screen its links go through, opened by the tour link the
 * product screen is handed: its tours and categories from the server, each opening its web page in
 * the web app.
 */
@RunWith(RobolectricTestRunner.class)
public class TourLandingTest {

    private ProductActivity product;

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The product screen handed the tour link, the server up or down. */
    private void open(boolean serverUp) {
        HomeTestSupport.startServer();
        if (!serverUp) StubServer.stop();
        product = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("action", "abtrvls://app/tour")).setup().get();
    }

    @Test
    public void listsTheToursAndACategoryOpensItsPage() {
        open(true);
        HomeTestSupport.waitFor(() -> visible(R.id.tour_main_categories_recycler) && texts(R.id.tour_main_categories_recycler).equals("تورهای داخلی|تورهای خارجی|"));
        // Most viewed first, each with its route and its price a night; then each origin's tours
        String tours = texts(R.id.tour_main_tours_recycler);
        assertTrue(tours, tours.startsWith("هتل ترنج|تهران - کیش|"));
        assertTrue(tours, tours.contains("تورهای تهران"));

        // The banner, once closed, stays closed
        product.findViewById(R.id.tour_main_banner_close).performClick();
        assertFalse(visible(R.id.tour_main_banner));
        assertTrue(AppConfig.isTourBannerDismissed());

        // A category opens its web page through the app's links (the product screen's graph has no such page)
        list(R.id.tour_main_categories_recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String base = PrefsHolder.getPreferences().getString("BASE_URL", "");
        assertEquals("abtrvls://app/webview?url=" + base + "/tour/domestic", Uri.decode(page.getDataString()));
        // The app opens that link: the web app loads the category's page
        HomeTestSupport.allowPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, page).setup().get();
        HomeTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        PwaActivity pwa = Robolectric.buildActivity(PwaActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        String loaded = shadowOf(pwa.getBinding().webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(base + "/tour/domestic?"));
    }

    @Test
    public void aFailedLoadShowsItsMessageAndRetries() {
        // No server answers the landing's call
        open(false);
        HomeTestSupport.waitFor(() -> visible(R.id.tour_main_retry_button));
        assertTrue(((TextView) product.findViewById(R.id.tour_main_error_text)).length() > 0);
        assertFalse(visible(R.id.tour_main_tours_recycler));

        // The server back: the retry loads the landing
        HomeTestSupport.startServer();
        product.findViewById(R.id.tour_main_retry_button).performClick();
        HomeTestSupport.waitFor(() -> visible(R.id.tour_main_tours_recycler) && texts(R.id.tour_main_tours_recycler).startsWith("هتل ترنج|"));
    }

    private boolean visible(int id) {
        View view = product.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private RecyclerView list(int id) {
        return HomeLinks.layout((RecyclerView) product.findViewById(id));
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
}
