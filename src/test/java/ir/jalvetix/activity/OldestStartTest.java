/*
 * Covers the splash of the oldest screens in two cases. With the stub server up, the splash loads
 * the config, stores the server's address in ApiConfig and starts MainActivity, whose tabs are
 * then checked. With the server stopped before the splash is built, the splash shows its retry
 * layout and starts nothing. Each test calls Backend.start itself.
 */
package ir.jalvetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.utils.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The oldest generation's start: the splash loads the config, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsApplication.class)
public class OldestStartTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void splashLoadsTheConfigThenHomeShowsTrainAndFlightTabs() {
        String baseUrl = Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda keep what it polled. getNextStartedActivity also
        // removes the intent it returns, so a second call would not see it again.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(baseUrl + "/", ApiConfig.getBaseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("\u0647\u0648\u0627\u067e\u06cc\u0645\u0627", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // The pager opens on item 1, the tab whose label is checked above.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void splashWithTheServerDownOffersARetry() {
        // Backend.start still writes the BASE_URL setting, so stopping the server right after
        // leaves the splash aimed at an address that does not answer.
        Backend.start();
        StubServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.waitFor(() -> splash.findViewById(R.id.retry_layout).getVisibility() == View.VISIBLE);

        assertEquals(splash.getString(R.string.error_message_service), ((TextView) splash.findViewById(R.id.retry_txt)).getText().toString());
        // Nothing may start when the config call fails.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
