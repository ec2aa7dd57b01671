/*
 * Builds an identifying string of device maker, model, SDK level, app version name and code, and
 * the Android ID, joined with underscores.
 */
package ir.jalvetix.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class UserAgent {

    public static String getCustomAgent(Context context) {
        String customAgent = "";

        // Any exception while reading these values is swallowed, and the method then returns an
        // empty string.
        try {
            customAgent = Build.MANUFACTURER + "_" +
                    Build.MODEL + "_" +
                    "Android_" +
                    Build.VERSION.SDK_INT + "_" +
                    AppUtils.getAppVersionName(context) + "_" +
                    AppUtils.getAppVersionCode(context) + "_" +
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            //ignored
        }
        return customAgent;
    }
}
