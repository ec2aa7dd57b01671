package com.dalrorix.app.global;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.PrefsHolder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server for a test of the global screens, and a wait that runs the main looper. */
final class Server {

    private Server() {
    }

    /** Starts the stub server and points the BASE_URL setting at it; returns its address. */
    static String start() {
        String baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PrefsHolder.getPreferences().edit().putString("BASE_URL", baseUrl).commit();
        return baseUrl;
    }

    /** POSTs a JSON body to the server as another screen would; returns the reply's body. */
    static String post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Takes the outcome at the bank page as a payer would; returns where the page sends the payer back to. */
    static String payAtBank(String bankUrl, String outcome) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(bankUrl + "&result=" + outcome).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (connection.getResponseCode() != 302) {
                throw new AssertionError("the bank page answered " + connection.getResponseCode());
            }
            return connection.getHeaderField("Location");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (the calls answer on background threads),
     * moving its clock on so that delayed steps such as polling run too.
     */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
