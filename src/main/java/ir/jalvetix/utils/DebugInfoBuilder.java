/*
 * Gathers the device model, Android release and API level, screen pixels and density, and default
 * locale into one report string.
 */
package ir.jalvetix.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/** The device's details attached to a bug report, one per line. */
public class DebugInfoBuilder {

    public static String build(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Entries are split by HTML "<br/>" breaks, so they show as separate lines only when the
        // text is rendered as HTML.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "<br/>"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")<br/>"
                + "Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.density + "<br/>"
                + "Locale: " + Locale.getDefault();
    }
}
