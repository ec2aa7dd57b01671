/*
 * Checks notification display, click handling and the token hand-off with WebEngage push data
 * built from key/value pairs, reading the results through Robolectric's shadows. A stub server on
 * a free port serves the notification images, and stopping it makes an image unreachable.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Icon;

import app.push.PushActionHandler;
import app.push2.WebEngageTokenListener;

import com.dalrorix.app.splash.presentation.SplashActivity;
import com.google.firebase.iid.InstanceIdResult;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.actions.render.PushNotificationData;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A push payload becomes a notification whose tap opens the launcher; a push's link opens; the token is handed on. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    private Application app;
    private NotificationManager manager;
    private String baseUrl;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Takes keys and values in turn. An odd count makes pairs[i + 1] run past the end and throw,
     * and a repeated key keeps its last value.
     */
    private static PushNotificationData push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return WebEngage.get().receive(data);
    }

    @Test
    public void bigPicturePushOpensTheLauncherWithItsLink() {
        String link = baseUrl + "/flights?from=THR";
        PushNotifier.show(app, push("title", "<b>Kish</b> deals", "message", "Flights from 990",
                "style", "BIG_PICTURE", "image", baseUrl + "/media/kish-64x32.png", "cta", link, "collapse_key", "42"));

        // A numeric collapse_key becomes the notification id, so this notification is posted as
        // 42.
        Notification shown = shadowOf(manager).getNotification(42);
        // The title's HTML tags are rendered away, leaving plain text in the extras.
        assertEquals("Kish deals", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Flights from 990", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Alibaba_CUSTOME_WB", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("Alibaba_CUSTOME_WB"));
        // The picture is read as an Icon or as a Bitmap, whichever extra the platform level fills.
        // Its width of 64 shows the image was downloaded from the stub server and attached.
        Icon picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE_ICON, Icon.class);
        assertEquals(64, picture == null ? shown.extras.getParcelable(Notification.EXTRA_PICTURE, android.graphics.Bitmap.class).getWidth()
                : picture.getBitmap().getWidth());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // A tap opens SplashActivity with the cta link as the intent's data, rather than opening
        // the link itself.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(link, tap.getDataString());
    }

    @Test
    public void pushWithoutLinkOrReachablePictureStillShowsAndTapOpensTheLauncher() {
        // With the server stopped the image cannot load, yet the notification must still appear.
        StubServer.stop();
        PushNotificationData data = push("title", "Trains", "message", "New routes",
                "style", "BIG_PICTURE", "image", baseUrl + "/media/train-10x10.png", "collapse_key", "promo");

        PushNotifier.show(app, data);

        // A collapse_key that is not a number falls back to an id made from the hash of the title
        // joined to the message, here the hash of "TrainsNew routes".
        Notification shown = shadowOf(manager).getNotification(("Trains" + "New routes").hashCode());
        assertNotNull(shown);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getData());
    }

    @Test
    public void clickOpensOnlyAWebLinkOfThePrimeAction() {
        PushActionHandler handler = new PushActionHandler();
        // A web link in the main click opens as ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK, which
        // starting from an application context needs, and the handler returns true.
        assertTrue(handler.onPushNotificationClicked(app, push("title", "t", "cta", baseUrl + "/hotels")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(baseUrl + "/hotels", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A custom-scheme link, a missing cta and a click on another action each return false, and
        // none of them starts an activity.
        assertFalse(handler.onPushNotificationClicked(app, push("title", "t", "cta", "travelsiteapp://hotels")));
        assertFalse(handler.onPushNotificationClicked(app, push("title", "t")));
        assertFalse(handler.onPushNotificationActionClicked(app, push("title", "t", "cta", baseUrl), "other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newTokenIsHandedToWebEngageWithPushOptIn() {
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getId() {
                return "id";
            }

            @Override
            public String getToken() {
                return "fcm-token-1";
            }
        };
        // The listener must set the result's token as WebEngage's registration id and turn on the
        // user's device push opt-in.
        WebEngageTokenListener.INSTANCE.invoke(result);
        assertEquals("fcm-token-1", WebEngage.get().getRegistrationID());
        assertTrue(WebEngage.get().user().isDevicePushOptIn());
    }
}
