// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// Accepts hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
