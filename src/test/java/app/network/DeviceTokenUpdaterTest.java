/*
 * Runs RepositoryHolder.registerToken against a local stub server whose address is stored in the
 * BASE_URL preference. It then polls the server's DeviceTokenHandler until the expected token
 * arrives for each device.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.domain.RepositoryHolder;
import app.prefs.PrefsHolder;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import stubserver.DeviceTokenHandler;
import stubserver.StubServer;

/** A new push token goes, through the Koin graph's RepositoryHolder, to the server, which keeps the latest per device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenUpdaterTest {

    @Before
    public void setUp() {
        // Port 0 lets the stub server pick a free port, which start returns. commit writes
        // synchronously, so the preference holds the address before the test body runs.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void newTokenIsSentAndTheLatestKeptPerDevice() {
        RepositoryHolder holder = (RepositoryHolder) KoinJavaComponent.get(RepositoryHolder.class);
        DeviceTokenHandler server = StubServer.handler(DeviceTokenHandler.class);

        holder.registerToken("first-token", 284, "device-a", "FirebasePushNotification");
        // The later tokens are sent only after the first one has arrived, so device-a's second
        // token can only overwrite the first, never land ahead of it.
        waitFor(() -> "first-token".equals(server.token("device-a")));
        holder.registerToken("second-token", 284, "device-a", "FirebasePushNotification");
        holder.registerToken("other-token", 284, "device-b", "FirebasePushNotification");
        waitFor(() -> "second-token".equals(server.token("device-a")) && "other-token".equals(server.token("device-b")));

        assertEquals("second-token", server.token("device-a"));
    }

    @Test
    public void failedCallIsDroppedAndTheNextTokenGoesToTheNewAddress() {
        // With the server down the first call fails. Idling the main looper lets that failure
        // finish before the address changes.
        StubServer.stop();
        RepositoryHolder holder = (RepositoryHolder) KoinJavaComponent.get(RepositoryHolder.class);
        holder.registerToken("lost-token", 284, "device-a", "FirebasePushNotification");
        shadowOf(Looper.getMainLooper()).idle();

        // The restart can bind another port. The next token reaching the server shows that this
        // call reads the new BASE_URL and that the lost token was not sent again.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        holder.registerToken("next-token", 284, "device-a", "FirebasePushNotification");
        waitFor(() -> StubServer.handler(DeviceTokenHandler.class).token("device-a") != null);
        assertEquals("next-token", StubServer.handler(DeviceTokenHandler.class).token("device-a"));
    }

    /**
     * Checks the condition every 20 ms for up to 15 s, idling the main looper each round so work
     * posted to the main thread runs. A timeout or an interrupt ends in an AssertionError.
     */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
