/*
 * Checks deep links end to end: each link goes to a newly built PwaActivity as an ACTION_VIEW
 * intent, and the test compares the URL its web view loaded last. For the custom-scheme cases the
 * test also calls DeepLinkUtils.toValidUrl directly, and it checks action links by the clipboard
 * and by the chooser that gets started.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import app.pwa.PwaConfig;

import com.dalrorix.app.pwa.PwaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web app opens a link normalised to the app's own host, or runs the action it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilsTest {

    @After
    public void tearDown() {
        // Each built activity's application starts Koin, so Koin is stopped here to let the next
        // test start it again.
        DefaultContextExtKt.stopKoin();
    }

    private static String opened(String link) {
        PwaActivity pwa = Robolectric.buildActivity(PwaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        String loaded = shadowOf(pwa.getBinding().webView).getLastLoadedUrl();
        // The cut ends one character before app-version-name, which drops the ? or & that joins
        // it, so page?city=kish&app-version-name=... yields page?city=kish. If the parameter is
        // missing, indexOf returns -1 and substring throws.
        return loaded.substring(0, loaded.indexOf("app-version-name=") - 1);
    }

    @Test
    public void linksOpenOnTheAppsHostOrFallBackToTheWebApp() {
        // A www host and a bare host both move to the app's host, keeping scheme, path and query.
        // An encoded url parameter on a custom scheme is decoded and used. A foreign host, a
        // non-web scheme and a custom link with no url parameter all fall back to the base URL.
        assertEquals("https://app.travelapp.example/hotels?city=kish",
                opened("https://www.travelapp.example/hotels?city=kish"));
        assertEquals("http://app.travelapp.example/bus", opened("http://travelapp.example/bus"));
        assertEquals("https://app.travelapp.example/train?from=THR",
                opened("abtrvls://open?url=" + Uri.encode("https://app.travelapp.example/train?from=THR")));
        assertEquals(PwaConfig.INSTANCE.getBaseUrl(), opened("https://other.example/flights"));
        assertEquals(PwaConfig.INSTANCE.getBaseUrl(), opened("ftp://travelapp.example/x"));
        assertEquals("https://app.travelapp.example/tour",
                DeepLinkUtils.toValidUrl("travelapp://open?url=" + Uri.encode("https://app.travelapp.example/tour")));
        assertEquals(PwaConfig.INSTANCE.getBaseUrl(), DeepLinkUtils.toValidUrl("travelapp://open"));
    }

    @Test
    public void actionLinksCopyOrShareTheirValue() {
        // The copy action runs from the launch intent, so the clipboard already holds its value
        // when setup returns.
        PwaActivity pwa = Robolectric.buildActivity(PwaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("abtrvls://app/action/copy?value=TRV-1234"))).setup().get();
        ClipboardManager clipboard = pwa.getSystemService(ClipboardManager.class);
        assertEquals("TRV-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The share value is percent-decoded before it goes out in a chooser that wraps a send
        // intent. startsWith lets the type carry a charset suffix.
        pwa.handleUrl("abtrvls://app/action/share?value=Kish%20hotel");
        Intent chooser = shadowOf(pwa).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Kish hotel", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getType().startsWith("text/plain"));
    }
}
