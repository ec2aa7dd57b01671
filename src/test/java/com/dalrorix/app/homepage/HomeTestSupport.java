package com.dalrorix.app.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.PrefsHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server for the home's tests, and a wait that runs the main looper. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts the stub server and points the BASE_URL setting at it. */
    static void startServer() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    /** Runs the main looper until the condition holds (the calls answer on background threads). */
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
