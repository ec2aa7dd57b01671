package ir.jalvetix.utils;

import android.Manifest;
import android.os.Environment;
import android.preference.PreferenceManager;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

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

    /** A campaign notification's action that opens one of the home screen's tabs. */
    public static final String openTabAction = "OpenTab";
    public static final String[] microphonePermissions = {Manifest.permission.RECORD_AUDIO};
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    /** Where downloaded files (the transactions' CSV) are saved. */
    public static final String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    /** Where downloaded tickets are saved. */
    public static final String TICKETS_PATH = downloadPath + "/tickets";
    /** The pictures an error layout shows: the server failed, or found nothing. */
    public static final int SERVICE_ERROR = R.drawable.error_server;
    public static final int NO_RESULT = R.drawable.error_not_found;
    public static final int DEFAULT_ERROR = SERVICE_ERROR, ERROR_SERVICE = SERVICE_ERROR, ERROR_NOT_FOUND = NO_RESULT;
    /** The picture of a train list that failed or found nothing, and of a train with no food menu. */
    public static final int ERROR_TYPE = DEFAULT_ERROR, ERROR_TYPE_DEFAULT = DEFAULT_ERROR;
    public static final int ERROR_TYPE_TRAIN = R.drawable.error_train, NO_FOOD_IMAGE = R.drawable.no_food;
    public static final String[] LOCATION_REQUEST_CODE = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String downloadDir = TICKETS_PATH;
    /** The call center's numbers, from the config (see ViewUtils.saveConfigure). */
    public static final List<String> callCenterNumbers = new ArrayList<>();
    /** A hotel stay chosen before the home screen opened (check-in and check-out, and the search). */
    public static String hotelCheckIn, hotelCheckOut, hotelSearchData;
    /** Whether the international hotel list can show its map (set once the list finds Play services). */
    public static boolean mapEnabled;
    /** The support line a voucher offers to call. */
    public static final String supportPhone = GlobalApplication.getAppContext() == null ? "" : GlobalApplication.getAppContext().getString(R.string.support_phone);

    private static String weatherKey;
    private static String trackId;

    public static String getBaseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext()).getString("BASE_URL", "");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The web site's address (the server's, without the closing "/"); payments return to pages under it. */
    public static String SITE_URL = GlobalApplication.getAppContext() == null ? "" : getBaseUrl().replaceAll("/+$", "");
    /** The page the bank returns to after a payment; the caller appends what was paid (200: a wallet charge). */
    public static String CALLBACK_URL = SITE_URL + "/payment/";

    /** Sets the server's address that getBaseUrl gives (the config names it). */
    public static void setBaseUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext()).edit().putString("BASE_URL", url).apply();
        SITE_URL = getBaseUrl().replaceAll("/+$", "");
        CALLBACK_URL = SITE_URL + "/payment/";
        AppConstants.JABAMA_BASE_URL = getBaseUrl() + "hotel/";
    }

    /** The server's time when the config was loaded, as the config gives it. */
    public static String serverTime;

    public static String getSecondaryBaseUrl() {
        return getBaseUrl();
    }

    public static void setWeatherKey(String key) {
        weatherKey = key;
    }

    public static void setTrackId(String id) {
        trackId = id;
    }

    /** Whether the hotel list found the network at its start (its map and animations run only then). */
    public static boolean isOnline;
    /** Whether the hotel list shows the destination's weather. */
    public static boolean weatherEnabled = true;

    /** The language of the app's texts and of the weather it asks for. */
    public static String getLanguageCode() {
        return "fa";
    }
}
