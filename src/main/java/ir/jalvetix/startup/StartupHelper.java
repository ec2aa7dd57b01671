package ir.jalvetix.startup;

import android.app.Activity;

import ir.jalvetix.helper.GlobalApplication;

/**
 * What the launcher sets up for the screens that follow: the app's current activity.
 */
public class StartupHelper {

    public static void init(Activity activity) {
        ((GlobalApplication) activity.getApplication()).setCurrentActivity(activity);
    }
}
