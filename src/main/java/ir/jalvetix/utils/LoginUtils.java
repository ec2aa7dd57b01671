package ir.jalvetix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.HashMap;

import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.useraccountmanager.AccountHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The user's login state (the app's account, AccountHelper) and the device facts the calls send.
 */
public class LoginUtils {

    private static boolean loggedIn;

    /** Reads the login state from the account store once, for the screens that follow. */
    public static void checkLoginStatus() {
        loggedIn = isLoggedIn(true);
    }

    public static boolean isLoggedIn() {
        return loggedIn || isLoggedIn(true);
    }

    /** True when the app's account holds a token; with checkToken false the last checked state. */
    public static boolean isLoggedIn(boolean checkToken) {
        if (!checkToken) {
            return loggedIn;
        }
        AccountHelper.TokenInfo token = AccountHelper.getTokenInfo();
        return token != null && token.getAccessToken() != null;
    }

    /** Online, or allowed to go on without a network (offline mode). */
    public static boolean isNetworkReady(boolean allowOffline) {
        return allowOffline || ViewUtils.isOnline(GlobalApplication.getAppContext());
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(GlobalApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static RequestBody createPartFromString(String mediaType, String value) {
        return RequestBody.create(MediaType.parse(mediaType), value == null ? "" : value);
    }

    /** The parts come hidden from the native library; no decoder for them is written. */
    public static byte[] decrypt(HashMap<String, byte[]> parts, String key) {
        return null;
    }
}
