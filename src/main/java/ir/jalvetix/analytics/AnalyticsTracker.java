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

    /** Records that a screen or step of a purchase was reached. */
    public static void trackEvent(AnalyticsEvent event) {
        GlobalApplication.getFirebaseAnalytics().logEvent(event.getName(), null);
    }
}
