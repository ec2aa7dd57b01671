package ir.jalvetix.utils;

import android.preference.PreferenceManager;

import ir.jalvetix.helper.GlobalApplication;

/**
 * The older version's settings: the server's address (the app's one "BASE_URL" setting, which
 * both the main and the secondary API use) and the keys the splash stores.
 */
public class AppConfig {

    /** Names of the parts of the voice API's password (kept hidden by the native library). */
    public static final String ENCRYPTED_KEY = "encrypted";
    public static final String IV_KEY = "iv";
    public static final String SALT_KEY = "salt";
    /** Hidden with the password; no value is written here. */
    public static final String DECRYPTION_KEY = null;

    private static String weatherKey;
    private static String trackId;

    public static String getBaseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext()).getString("BASE_URL", "");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getSecondaryBaseUrl() {
        return getBaseUrl();
    }

    public static void setWeatherKey(String key) {
        weatherKey = key;
    }

    public static void setTrackId(String id) {
        trackId = id;
    }
}
