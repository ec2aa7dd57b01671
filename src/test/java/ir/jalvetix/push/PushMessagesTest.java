/*
 * Drives the app's push handlers under Robolectric against a local stub server. Each test hands a
 * data map to the Firebase messaging service, or a Bundle to the GCM service. It then checks the
 * notification the shadow NotificationManager holds: its title, its text and the intent a tap
 * would send. deliver snapshots the posted notifications, delivers, advances the main looper's
 * clock one millisecond and returns the notification that is new, so null means nothing was
 * posted. Tests that need the server's replies poll with waitFor, which other test classes also
 * use.
 */
package ir.jalvetix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.global.firebase.MyFirebaseMessagingService;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.service.gcm.PushNotificationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Push messages (FCM and GCM): each kind the app handles posts its notification, whose tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PushMessagesTest {

    /**
     * Root of the stub server on the loopback address, built from the port start returns; it is
     * also used for URLs the messages carry, such as the promotion's Image and the alert's
     * HostUrl.
     */
    private String baseUrl;
    /**
     * Created in setUp after the preferences are written, and shared by every deliver call in a
     * test.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // Port 0 is passed to start and the port it returns goes into the URL; tearDown stops the
        // server after each test.
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        // commit writes the preference before it returns, so the service created below, and any
        // request it makes, already sees the stub server's address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", baseUrl).commit();
        // Gives the emulated device a fixed ANDROID_ID for any code that reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Hands the service a data message, as FCM does; returns the notification it posted, or null. */
    private Notification deliver(String... pairs) {
        // Snapshot of what is shown before this delivery; the result is found by comparing against
        // it.
        List<Notification> before = posted();
        Map<String, String> data = new HashMap<>();
        // pairs alternates key and value, so ("Kind", "Update", "Title", "X") gives {Kind=Update,
        // Title=X}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2)
            data.put(pairs[i], pairs[i + 1]);
        // Calls the handler directly on the test thread, as FCM would on receiving the message.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        // Each post's id is the clock's millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Returns the first notification not in the snapshot; if the handler posts only after a
        // network reply, or not at all, nothing is new and the result is null.
        for (Notification n : posted())
            if (!before.contains(n))
                return n;
        return null;
    }

    /**
     * Everything the shadow NotificationManager currently shows; a post under an id already shown
     * replaces that entry rather than adding one, as the GCM test relies on.
     */
    static List<Notification> posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Reads the title extra; throws NullPointerException when the notification has none.
     */
    static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * The Intent wrapped by the notification's content PendingIntent, as the shadow saved it: what
     * a tap would send.
     */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachKindPostsItsNotification() {
        // An AutoAlert with both cities, FlightID and FilterID posts at once; its tap opens
        // MainActivity with openAppUrl ending in the flight and filter as query parameters.
        Notification alert = deliver("Kind", "AutoAlert", "FromCityName", "تهران", "ToCityName", "مشهد", "FlightID", "F1", "FilterID", "7");
        assertEquals("پرواز تهران به مشهد با مشخصات آگاه ساز داده شده یافت شد", title(alert));
        assertEquals(MainActivity.class.getName(), tap(alert).getComponent().getClassName());
        assertTrue(tap(alert).getStringExtra("openAppUrl").endsWith("FlightID=F1&FilterID=7"));

        Notification offer = deliver("Kind", "Promotion", "PromotionKind", "Browser", "Url", "www.offers.example/summer",
                "Title", "تخفیف تابستان", "Description", "تا پایان هفته", "Image", baseUrl + "/media/summer-64x32.png");
        assertEquals("تخفیف تابستان", title(offer));
        assertEquals("http://www.offers.example/summer", tap(offer).getDataString());
        // An Update's tap goes to the app's store page, whatever the message's Title and
        // Description are.
        Notification update = deliver("Kind", "Update", "Title", "نسخه تازه", "Description", "بهبود سرعت");
        assertEquals("https://play.google.com/store/apps/details?id=ir.jalvetix", tap(update).getDataString());
        // The Vote's tap carries EncryptedBrId as an extra, which
        // voteNotificationOpensTheRatingScreen follows further.
        Notification vote = deliver("Kind", "Vote", "AirlineNameEn", "IR", "AirlineNameFa", "ایران ایر", "EncryptedBrId", "br-1");
        assertEquals("br-1", tap(vote).getStringExtra("EncryptedBrId"));
        // The birthday text is Gender, then FullName, then a fixed phrase; Poem is not part of the
        // asserted text.
        Notification birthday = deliver("Kind", "User", "EventKind", "Birthday", "Poem", "شعر", "Gender", "سرکار خانم", "FullName", "سارا احمدی");
        assertEquals("سرکار خانم سارا احمدی زادروزتان مبارک", birthday.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // StatusCode decides the Hotel tap: 201 gives a dial action, and 202 gives an intent
        // carrying Kind and OrderId; 500 posts nothing (see
        // messagesMissingWhatTheirKindNeedsPostNothing).
        Notification pending = deliver("Kind", "Hotel", "NotificationKind", "ReserveStatus", "StatusCode", "201", "OrderId", "H-1");
        assertEquals("در انتظار تایید", title(pending));
        assertEquals(Intent.ACTION_DIAL, tap(pending).getAction());
        Intent confirmed = tap(deliver("Kind", "Hotel", "NotificationKind", "ReserveStatus", "StatusCode", "202", "OrderId", "H-2"));
        assertEquals("Hotel", confirmed.getStringExtra("Kind"));
        assertEquals("H-2", confirmed.getStringExtra("OrderId"));
    }

    @Test
    public void updateAfterAPromotionCarriesNoneOfItsView() {
        // The promotion's own notification is not checked, only its effect on the next post.
        deliver("Kind", "Promotion", "PromotionKind", "InApp", "Title", "تخفیف تابستان");
        Notification update = deliver("Kind", "Update", "Title", "نسخه تازه");
        assertEquals("نسخه تازه", title(update));
        // The update must not keep an expanded view that was set up for the promotion before it.
        assertNull(update.bigContentView);
    }

    @Test
    public void voteNotificationOpensTheRatingScreen() {
        // The vote's tap intent becomes MainActivity's launch intent below.
        Notification vote = deliver("Kind", "Vote", "AirlineNameEn", "W5", "AirlineNameFa", "ماهان", "EncryptedBrId", "br-9");
        // On a device the config's reply comes after the window is shown; the replies posted while
        // the screen opens are held until it is shown.
        List<Runnable> held = new ArrayList<>();
        // For the duration of setup, runnables that ArchTaskExecutor posts to the main thread are
        // collected instead of run; the list is synchronized because they can arrive from
        // background threads.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                synchronized (held) {
                    held.add(runnable);
                }
            }
        });
        // setup runs create, start and resume, so the window is shown before any held reply runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(vote)).setup().get();
        // Restores the default executor, then replays the held runnables through it, in the order
        // they were posted, onto the main looper.
        ArchTaskExecutor.getInstance().setDelegate(null);
        synchronized (held) {
            held.forEach(ArchTaskExecutor.getInstance()::postToMainThread);
        }
        // One-slot array so the lambda can hand back the intent it took; getNextStartedActivity
        // removes each intent it returns.
        Intent[] next = new Intent[1];
        // Polls because the replayed replies, and any calls they make, finish on other threads.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(FeedbackActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("br-9", next[0].getStringExtra("EncryptedBrId"));
        assertEquals("ماهان", next[0].getStringExtra("AirlineNameFa"));
    }

    @Test
    public void flightAlertLooksItsFlightUpBeforePosting() {
        // The first AutoAlertPro names a flight the stub server does not know and the second a
        // known one; the handler looks each up at HostUrl before posting, so the test waits for a
        // post rather than using deliver's result.
        deliver("Kind", "AutoAlertPro", "HostUrl", baseUrl + "/", "FlightID", "THR-XXX-14050110-IR", "FilterID", "3");
        deliver("Kind", "AutoAlertPro", "HostUrl", baseUrl + "/", "FlightID", "THR-MHD-14050110-IR", "FilterID", "3");
        waitFor(() -> posted().size() > 0);
        // Only the known flight posts, so the first entry is its notification; its title comes
        // from the lookup, not from the message.
        Notification alert = posted().get(0);
        assertEquals("پرواز تهران به مشهد - ایران ایر", title(alert));
        assertTrue(tap(alert).getStringExtra("openAppUrl").endsWith("FlightID=THR-MHD-14050110-IR&FilterID=3"));
        // The flight the server doesn't know posts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more simulated second for any late post for the unknown flight, the count must
        // still be one.
        assertEquals(1, posted().size());
    }

    @Test
    public void messagesMissingWhatTheirKindNeedsPostNothing() {
        // Each message lacks what its kind needs: AutoAlert without FilterID, Promotion without
        // PromotionKind, Update without Title, a User event other than Birthday, Hotel with an
        // unhandled status or NotificationKind, and an unknown Kind.
        assertNull(deliver("Kind", "AutoAlert", "FromCityName", "تهران", "ToCityName", "مشهد", "FlightID", "F1"));
        assertNull(deliver("Kind", "Promotion", "Title", "تخفیف"));
        assertNull(deliver("Kind", "Update"));
        assertNull(deliver("Kind", "User", "EventKind", "Anniversary"));
        assertNull(deliver("Kind", "Hotel", "NotificationKind", "ReserveStatus", "StatusCode", "500", "OrderId", "H-3"));
        assertNull(deliver("Kind", "Hotel", "NotificationKind", "Suggested"));
        assertNull(deliver("Kind", "Unknown"));
        // A message with a notification block and no Kind in its data
        Bundle notified = new Bundle();
        // RemoteMessage reads the gcm.n.* keys as a notification block; the assert below confirms
        // they took effect.
        notified.putString("gcm.n.e", "1");
        notified.putString("gcm.n.title", "تخفیف");
        RemoteMessage message = new RemoteMessage(notified);
        assertNotNull(message.getNotification());
        service.onMessageReceived(message);
        // Zero in total: none of the messages above posted anything, and neither did this one.
        assertEquals(0, posted().size());
    }

    @Test
    public void gcmMessageShowsItsTextAndReplacesTheLastOne() {
        // The GCM handler is called with a sender and a Bundle rather than a RemoteMessage.
        PushNotificationService gcm = Robolectric.setupService(PushNotificationService.class);
        Bundle first = new Bundle();
        first.putString("message", "پرواز شما تاخیر دارد");
        gcm.onMessageReceived("sender", first);
        // An empty Bundle still posts, with no text, and it replaces the first notification, so
        // the count stays at one.
        gcm.onMessageReceived("sender", new Bundle());
        assertEquals(1, posted().size());
        assertEquals(null, posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        // Repeating the first message replaces the empty one; the clock is not advanced between
        // these calls.
        gcm.onMessageReceived("sender", first);
        Notification shown = posted().get(0);
        assertEquals("پرواز شما تاخیر دارد", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Checked for null first, so a missing component fails here rather than as a
        // NullPointerException on the next line.
        assertNotNull(tap(shown).getComponent());
        assertEquals(MainActivity.class.getName(), tap(shown).getComponent().getClassName());
    }

    /** Runs the main looper until the condition holds (the calls answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // 15 seconds of wall-clock time; past that, the test fails with "timed out".
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            // Each round runs the main looper forward 100 simulated milliseconds, then sleeps 20
            // real ones so background threads can deliver; an interrupt fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
