/*
 * Gives the app's version name by delegating to LoginUtils, and its version code, which is read
 * for the app's own package name.
 */
package ir.jalvetix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the package manager reports it.
 */
public class AppUtils {

    public static String getAppVersionName(Context context) {
        return LoginUtils.getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package manager cannot find that package, the version code comes back as 0.
            return 0;
        }
    }
}
