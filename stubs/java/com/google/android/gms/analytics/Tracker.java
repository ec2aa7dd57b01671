// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// Accepts hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
    }
}
