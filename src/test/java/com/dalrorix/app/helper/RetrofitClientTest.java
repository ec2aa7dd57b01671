/*
 * Checks that RetrofitClient sends each call to the base that the BASE_URL preference holds at the
 * time, and how ApiCallback reports an accepted call, a server refusal and a connection failure.
 * startServer starts the stub server on a free port and stores its address. send posts a device
 * token through GlobalApi and idles the main looper until the callback leaves a message.
 * DeviceTokenHandler then shows which token, if any, the server kept.
 */
package com.dalrorix.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.PrefsHolder;

import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.GlobalApi;
import com.dalrorix.app.helper.retrofit.model.global.UpdateDeviceTokenBody;
import com.dalrorix.app.helper.retrofit.response.coordinator.CheckoutResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import stubserver.DeviceTokenHandler;
import stubserver.StubServer;

/** The program's client calls the server the BASE_URL setting names, and hands each outcome to ApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void callsGoToTheServerTheSettingNames() {
        startServer();
        // An empty message comes through onSuccess, so it marks a call that reached the server and
        // was accepted.
        assertEquals("", send("dev-1", "first"));
        assertEquals("first", StubServer.handler(DeviceTokenHandler.class).token("dev-1"));

        startServer();  // a new server at another port; the setting follows it
        assertEquals("", send("dev-1", "second"));
        assertEquals("second", StubServer.handler(DeviceTokenHandler.class).token("dev-1"));
    }

    @Test
    public void failedCallsCarryTheServersMessageOrTheCallsError() {
        String baseUrl = startServer();
        // A null token is refused by the server, yet the message arrives without the failure
        // prefix, so ApiCallback passes the server's refusal to onSuccess and not to onError.
        assertEquals("deviceId and token are required", send("dev-2", null));
        assertNull(StubServer.handler(DeviceTokenHandler.class).token("dev-2"));

        StubServer.stop();
        String failure = send("dev-2", "tok");
        assertTrue(failure, failure.startsWith("failure: ") && failure.contains(baseUrl.substring("http://".length())));
    }

    private static String startServer() {
        // Port 0 lets StubServer pick a free port, so each start may land on a different one and
        // the stored base must follow it.
        String baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PrefsHolder.getPreferences().edit().putString("BASE_URL", baseUrl).commit();
        return baseUrl;
    }

    /** Sends a token through the client; returns the message the callback got ("failure: …" when the call failed). */
    private static String send(String deviceId, String token) {
        // The one-element array lets the anonymous callback write the result, because captured
        // locals must be effectively final; null means no callback has run yet.
        String[] outcome = new String[1];
        // Each call goes through getInstance(), and the second test step expects this to read the
        // current BASE_URL.
        RetrofitClient.getInstance().create(GlobalApi.class)
                .tokenChanged(new UpdateDeviceTokenBody(deviceId, token, "FirebasePushNotification", 284))
                .enqueue(new ApiCallback<CheckoutResponse>() {
                    @Override
                    public void onSuccess(Call<CheckoutResponse> call, Response<CheckoutResponse> response, String message) {
                        outcome[0] = message;
                    }

                    @Override
                    public void onError(Call<CheckoutResponse> call, Throwable t, String message) {
                        outcome[0] = "failure: " + message;
                    }
                });
        // Retrofit delivers callbacks on the main looper, which Robolectric runs only when idled.
        // The loop therefore idles it and sleeps while the request runs on another thread, and it
        // gives up after 15 seconds.
        long deadline = System.currentTimeMillis() + 15_000;
        while (outcome[0] == null) {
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
        return outcome[0];
    }
}
