package com.dalrorix.app.global;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.PrefsHolder;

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

    /** Runs the main looper until the condition holds (the calls answer on background threads). */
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
