package ir.jalvetix.analytics;

import ir.jalvetix.helper.GlobalApplication;

/**
 * The older version's analytics events (through Firebase Analytics).
 */
public class AnalyticsTracker {

    /** Ties the following events to the signed-in user. */
    public static void setUserId(long userId) {
        GlobalApplication.getFirebaseAnalytics().setUserId(String.valueOf(userId));
    }

    /** Reports that the screen or step of the event was reached. */
    public static void track(AnalyticsEvent event) {
        GlobalApplication.getFirebaseAnalytics().logEvent(event.getName(), null);
    }

    public static void trackEvent(AnalyticsEvent event) {
        track(event);
    }

    /** The last purchase-like event reported, and when (ms), for the reminders that follow it. */
    private static AnalyticsEvent lastEvent;
    private static long lastEventTime;

    public static void setLastEvent(AnalyticsEvent event) {
        lastEvent = event;
    }

    public static void setLastEventTime(long time) {
        lastEventTime = time;
    }
}
