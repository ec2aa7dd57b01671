// Stand-in for Google Analytics v4 (play-services-analytics): its only served build, 8.4.0, calls
// internals that today's play-services-basement no longer has, so it cannot run beside Firebase.
// Hands out trackers that accept hits and send them nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker set up by the given XML configuration resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker("config:" + configResId);
    }
}
