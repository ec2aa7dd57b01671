/*
 * Builds a parenthesised suffix with the device maker and model, Android release and app version
 * name, ready to append to a report subject.
 */
package ir.jalvetix.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** The device and app version, for the subject of a bug report. */
public class DeviceInfo {

    public static String getInfo(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version empty instead of failing.
            version = "";
        }
        return " (" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", app " + version + ")";
    }
}
