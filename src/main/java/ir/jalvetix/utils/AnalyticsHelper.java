package ir.jalvetix.utils;

import android.os.Bundle;

import ir.jalvetix.helper.GlobalApplication;

/**
 * Reports screens to the app's analytics (Firebase Analytics, through GlobalApplication).
 */
public class AnalyticsHelper {

    public static void trackScreen(String screenName, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putString("screen_name", screenName);
        GlobalApplication.getFirebaseAnalytics().logEvent("screen_view", bundle);
    }
}
