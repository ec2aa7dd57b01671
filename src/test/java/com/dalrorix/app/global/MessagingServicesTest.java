/*
 * Calls a Robolectric-built MessagingServices directly with data-only RemoteMessages and reads
 * what the shadow NotificationManager recorded. The first test sends four kinds and checks which
 * notifications appear and where their taps lead. The second checks that a deep link sent after a
 * promotion does not get an expanded view. The third checks that a new token is kept in
 * preferences and reaches the stub's device-token handler.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.prefs.PrefsHolder;
import app.startup.DeviceUtils;

import com.dalrorix.app.global.firebase.MessagingServices;
import com.dalrorix.app.splash.presentation.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.DeviceTokenHandler;
import stubserver.StubServer;

/** A push data message becomes the notification its kind calls for, whose tap opens the link or the launcher; a new token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServicesTest {

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Takes keys and values in alternating order; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static RemoteMessage message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        // Data only, with no notification payload, so whatever gets drawn comes from
        // onMessageReceived.
        return new RemoteMessage.Builder("app@fcm").setData(data).build();
    }

    private static Intent tapIntent(Notification notification) {
        // The intent saved in the notification's PendingIntent is what a tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachKindPostsItsNotificationAndUnknownKindsNone() {
        // Server.start returns the stub's base address, and the path is appended to it, so the
        // deep link points at the stub.
        String link = Server.start() + "/flights?from=THR";
        MessagingServices service = Robolectric.setupService(MessagingServices.class);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        service.onMessageReceived(message("Kind", "DeepLink", "DeepLink", link, "Title", "پرواز ارزان", "Description", "تا فردا"));
        service.onMessageReceived(message("Kind", "Promotion", "NotificationId", "7", "Title", "تخفیف", "PromotionKind", "InApp"));
        // An unknown kind, which must post nothing.
        service.onMessageReceived(message("Kind", "NoSuchKind", "NotificationId", "8", "Title", "x"));
        service.onMessageReceived(message("source", "webengage", "Kind", "Update", "NotificationId", "9", "Title", "y"));

        // Kinds it knows post theirs, an unknown kind posts none; a WebEngage message skips the
        // Kind handling ("y" is not drawn from Title) and goes to WebEngage, whose registered
        // renderer (app.notification.PushNotifier) draws it from WebEngage's own fields.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        // Three notifications: the deep link, the promotion and the one WebEngage draws; the title
        // list is the message if the count differs.
        assertEquals(titles.toString(), 3, titles.size());
        assertEquals(false, titles.contains("x"));
        assertEquals(false, titles.contains("y"));
        Notification deepLink = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "پرواز ارزان".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals(Intent.ACTION_VIEW, tapIntent(deepLink).getAction());
        assertEquals(link, tapIntent(deepLink).getDataString());
        // The promotion is posted under its NotificationId, 7, so it is fetched by that id.
        Intent promotion = tapIntent(shadowOf(manager).getNotification(7));
        assertEquals(SplashActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion's tap goes to SplashActivity with the kind passed in the "__kind" extra.
        assertEquals("Promotion", promotion.getStringExtra("__kind"));
    }

    @Test
    public void aDeepLinkAfterAPromotionExpandsToItsOwnTextNotThePromotions() {
        String link = Server.start() + "/flights?from=THR";
        MessagingServices service = Robolectric.setupService(MessagingServices.class);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        service.onMessageReceived(message("Kind", "Promotion", "NotificationId", "7", "Title", "تخفیف", "PromotionKind", "InApp"));
        service.onMessageReceived(message("Kind", "DeepLink", "DeepLink", link, "Title", "پرواز ارزان", "Description", "تا فردا"));

        Notification deepLink = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "پرواز ارزان".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // The deep link has no expanded view, so none was carried over from the promotion sent
        // before it.
        assertNull(deepLink.bigContentView);
    }

    @Test
    public void aNewTokenIsKeptAndRegisteredWithTheServer() {
        Server.start();
        MessagingServices service = Robolectric.setupService(MessagingServices.class);
        service.onNewToken("token-42");
        // The token is read back from this preferences key right after onNewToken returns.
        assertEquals("token-42", PrefsHolder.getPreferences().getString("fireBaseTokenNotification", null));
        // The stub files tokens by device id, so the lookup uses the id DeviceUtils gives for this
        // application.
        String deviceId = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // Waits until the stub has recorded the token for that device id.
        Server.waitFor(() -> "token-42".equals(StubServer.handler(DeviceTokenHandler.class).token(deviceId)));
    }
}
