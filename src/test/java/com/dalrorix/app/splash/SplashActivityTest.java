/*
 * Launches SplashActivity under Robolectric with the app's BASE_URL pointing at the stub server,
 * once through a web link and once with the server stopped. In the first test the launcher must
 * hand on to PwaActivity. The test then starts PwaActivity itself with the intent it was given, to
 * read the URL its web view loads and the cookie set for the server. The second test makes the
 * device look online, so the failure it checks comes from the call itself.
 */
package com.dalrorix.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import app.prefs.PrefsHolder;

import com.dalrorix.app.pwa.PwaActivity;
import com.dalrorix.app.splash.presentation.SplashActivity;
import com.dalrorix.core.resource.Success;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/** The start: the launcher fetches the config and opens the web app; with no server it shows the error. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The stub's address, kept to build the link, to compare loaded URLs and to find the host and
     * port in the error text.
     */
    private String baseUrl;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PrefsHolder.getPreferences().edit().putString("BASE_URL", baseUrl).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void launchFetchesConfigAndOpensWebAppWithVersion() {
        String link = baseUrl + "/flights?utm_campaign=spring";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // A one-element array lets the lambda store the intent it fetched. getNextStartedActivity
        // hands each started intent out only once, and a lambda may only capture effectively final
        // locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(PwaActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.getSplashViewModel().getDeepLinkLiveData().getValue() instanceof Success);
        // The config the launcher fetched is saved under AppConfig and holds the stub's base URL.
        assertTrue(PrefsHolder.getPreferences().getString("AppConfig", "").contains(baseUrl));

        PwaActivity pwa = Robolectric.buildActivity(PwaActivity.class, next[0]).setup().get();
        String loaded = shadowOf(pwa.getBinding().webView).getLastLoadedUrl();
        // The link already has a query, so the loaded URL must be the link unchanged with further
        // parameters appended after '&'.
        assertTrue(loaded, loaded.startsWith(link + "&"));
        assertTrue(loaded, loaded.contains("app-version-name=9.0.4&app-version-code=101&device-id="));
        assertTrue(CookieManager.getInstance().getCookie(baseUrl).contains("app-version-code=101"));
    }

    @Test
    public void serverDownShowsTheCallsErrorWhenOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability, so the device counts as online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // Stopping the server before launch makes the config call fail to connect.
        StubServer.stop();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> splash.binding.errorLayout.getVisibility() == View.VISIBLE);

        String shown = splash.binding.errorMessageText.getText().toString();
        assertTrue(shown, shown.contains(baseUrl.substring("http://".length())));
        // On failure the launcher stays put, and nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (the calls run on background threads). */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idle runs the tasks due now without moving the clock, unlike the idleFor used by the
            // other waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The loop cannot throw the checked InterruptedException, so an interrupt fails
                // the test instead.
                throw new AssertionError(e);
            }
        }
    }
}
