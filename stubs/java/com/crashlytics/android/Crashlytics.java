// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which the registry does not
// serve. Reports go nowhere: an exception handed in is only written to the log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "reported", throwable);
    }
}
