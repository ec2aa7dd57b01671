/*
 * Starts WebViewActivity with url and title extras and checks that its WebView loads the url and
 * its toolbar shows the title. A second start with a type extra of browser must hand the url to an
 * ACTION_VIEW intent and finish itself. tearDown stops the stub server and Koin after the test.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrorix.app.global.activity.WebViewActivity;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The web page screen loads the page it is given under its title; a browser link leaves for the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void loadsThePageUnderItsTitleOrHandsABrowserLinkToTheBrowser() {
        String page = Server.start() + "/help/refund";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", page).putExtra("title", "راهنمای استرداد");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("راهنمای استرداد", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // Copying the first intent keeps its url and title, so the type extra is the only
        // difference between the two starts.
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(intent).putExtra("type", "browser")).setup().get();
        // Robolectric records the browser intent on the application's shadow without launching
        // anything.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
        // isFinishing() holds once finish() has been called, so the browser start leaves no web
        // page screen open.
        assertTrue(browser.isFinishing());
    }
}
