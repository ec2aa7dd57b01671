/*
 * Static helpers for the device and the app. They strip a string to printable ASCII, read this
 * package's version code and name, check for an internet-capable active network, and produce a
 * device id. The id is built from Build fields, the serial and ANDROID_ID, and hashed into a UUID.
 * It is then stored in PrefsHolder's shared preferences so later calls reuse it.
 */
package app.startup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import app.prefs.PrefsHolder;
import app.util.StringUtils;

public final class DeviceUtils {

    public static String filterPrintable(String name) {
        if (name == null) {
            throw new NullPointerException("value for name  == null");
        }
        StringBuilder sb = new StringBuilder();
        int l = name.length();
        for (int i = 0; i < l; i++) {
            char c = name.charAt(i);
            if (((c > 31) || (c == 9)) && (c < 0x7f)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static int getVersionCode(Context ctx) {
        try {
            // The lookup is for this app's own package. A NameNotFoundException is rethrown
            // unchecked, with the cause only as message text.
            PackageInfo pi
                    = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getVersionName(Context ctx) {
        try {
            PackageInfo pi
                    = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * True when the active network reports internet access.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, leaves capabilities null, and the
        // method returns false.
        NetworkCapabilities capabilities = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static String getDeviceId(Context context) {
        String key = "deviceId";


        String deviceId = PrefsHolder.getPreferences().getString(key, "");
        // An id is derived only when nothing is stored under "deviceId". Every later call returns
        // the stored value unchanged.
        if (deviceId == null || deviceId.isEmpty()) {

            // first initialize from the SERIAL field of Build
            String serialNo;
            try {
                // SERIAL is read by reflection. Any failure, including a missing field or a null
                // value, falls back to the literal "serial".
                serialNo = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception ignore) {
                serialNo = "serial";
            }

            // then append with device identification
            StringBuilder stringBuilder = new StringBuilder("35");
            StringUtils.appendLengthMod(Build.BOARD, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.BRAND, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.CPU_ABI, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.DEVICE, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.DISPLAY, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.HOST, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.ID, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.MANUFACTURER, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.MODEL, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.PRODUCT, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.TAGS, 10, stringBuilder);
            StringUtils.appendLengthMod(Build.TYPE, 10, stringBuilder);
            // USER is added inline as its length mod 10; for example, a 13-character user name
            // adds the digit 3.
            stringBuilder.append(Build.USER.length() % 10);
            stringBuilder.append(Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            String deviceIdBase = stringBuilder.toString();

            // Each 32-bit hashCode is sign-extended to a long for one half of the UUID. A hash of
            // -1, for example, fills the high 64 bits with ones.
            UUID u = new UUID(
                    deviceIdBase.hashCode(),
                    serialNo.hashCode());

            deviceId = u.toString();

            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString();
            }

            // apply writes asynchronously, and the value returned below is used immediately rather
            // than read back.
            PrefsHolder.getPreferences()
                    .edit().putString(key, deviceId)
                    .apply();
        }

        return deviceId;
    }
}
