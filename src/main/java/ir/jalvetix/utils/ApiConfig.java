package ir.jalvetix.utils;

import android.preference.PreferenceManager;

import ir.jalvetix.helper.AnalyticsApplication;

/**
 * The server of the screens in ir.jalvetix.activity: the address the config names once it has
 * loaded, until then the app's one "BASE_URL" setting. Always ends with "/".
 */
public class ApiConfig {

    private static String urlAddress;

    public static String getBaseUrl() {
        String url = urlAddress;
        if (url == null || url.isEmpty()) {
            url = PreferenceManager.getDefaultSharedPreferences(AnalyticsApplication.getAppContext())
                    .getString("BASE_URL", "");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setUrlAddress(String url) {
        urlAddress = url;
    }
}
