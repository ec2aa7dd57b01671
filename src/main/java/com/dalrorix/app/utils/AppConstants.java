package com.dalrorix.app.utils;

import android.Manifest;

import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.RetrofitClient;

import java.util.Arrays;
import java.util.List;

import ir.jalvetix.R;

/**
 * The program's constants: the keys screens hand their arguments under (a key written by one screen
 * and read by the next under another name holds the same value), request codes, error images and
 * the folders downloads go to.
 */
public final class AppConstants {

    // The search a result screen is opened for.
    public static final String SEARCH_REQUEST = "searchRequest";
    public static final String EXTRA_SEARCH_REQUEST = SEARCH_REQUEST;
    public static final String SEARCH_REQUEST_EXTRA = SEARCH_REQUEST;
    public static final String KEY_SEARCH_REQUEST = SEARCH_REQUEST;
    public static final String SEARCH_TRAIN_REQUEST = SEARCH_REQUEST;
    public static final String EXTRA_SEARCH_TRAIN_REQUEST = SEARCH_REQUEST;
    public static final String BUS_SEARCH_REQUEST = SEARCH_REQUEST;
    public static final String REQUEST_KEY = SEARCH_REQUEST;
    public static final String SEARCH_PARAM = SEARCH_REQUEST;
    public static final String FLIGHT_SEARCH_PARAM = SEARCH_REQUEST;
    public static final String FLIGHT_SEARCH_MODEL = SEARCH_REQUEST;
    public static final String SEARCH_REQUEST_KEY = "searchRequestId";

    public static final String PROPOSAL = "proposal";
    public static final String EXTRA_PROPOSAL = PROPOSAL;

    public static final String ORIGIN = "origin";
    public static final String EXTRA_ORIGIN = ORIGIN;
    public static final String KEY_ORIGIN = ORIGIN;
    public static final String DESTINATION = "destination";
    public static final String EXTRA_DESTINATION = DESTINATION;
    public static final String KEY_DESTINATION = DESTINATION;
    public static final String DESTINATION_KEY = DESTINATION;
    public static final String KEY_DEPARTURE_DATE = "departureDate";

    // Whether a city picker chooses the origin.
    public static final String IS_ORIGIN = "isOrigin";
    public static final String IS_FROM = IS_ORIGIN;
    public static final String ORIGIN_KEY = IS_ORIGIN;

    public static final String TRANSACTION_ARG = "transaction";
    public static final String TRANSACTION_DATA_ITEM = TRANSACTION_ARG;

    // Names of the parts of the voice service's credentials.
    public static final String VALUE = "value";
    public static final String KEY = "iv";
    public static final String SALT = "salt";
    /** None is shipped: the voice credentials come from the config (UVA, PVA). */
    public static final String DECRYPTION_PASSWORD = "";

    // The permissions a feature asks for (the request code is the feature's PermissionId).
    public static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] STORAGE_PERMISSION_REQUEST_CODE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSION_REQUEST_LOCATION = LOCATION_PERMISSIONS;
    public static boolean useLocationPermission = true;
    public static boolean mapEnabled = false;

    // The image an empty or failed list shows.
    public static final int ERROR_TYPE_NOT_FOUND = R.drawable.error_not_found;
    public static final int ERROR_NO_FLIGHT = ERROR_TYPE_NOT_FOUND;
    public static final int ERROR_STATE = ERROR_TYPE_NOT_FOUND;
    public static final int ERROR_TYPE_SERVER = R.drawable.error_server;
    public static final int SERVICE_ERROR = ERROR_TYPE_SERVER;
    public static final String NO_FOOD_IMAGE = "";

    public static final List<String> SUPPORT_PHONE_NUMBERS = Arrays.asList("02100000000");
    public static final List<String> supportPhones = SUPPORT_PHONE_NUMBERS;

    /** The scheme the app's own links use. */
    public static final String scheme = "jalvetix";
    /** Where the bank sends the payer back to (the management scheme screen). */
    public static final String CALLBACK_BASE_URL = scheme + "://payment/";
    /** The server's address when this class was loaded, without the trailing "/". */
    public static String baseUrl = getBaseUrl().substring(0, getBaseUrl().length() - 1);

    // Where downloaded tickets, vouchers and reports go.
    private static final String DOWNLOADS = GlobalApplication.b.getExternalCacheDir().getAbsolutePath() + "/TravelApp/";
    public static final String DOMESTIC_FLIGHT_DOWNLOAD_PATH = DOWNLOADS + "DomesticFlightTicket/";
    public static final String DOMESTIC_TRAIN_DOWNLOAD_PATH = DOWNLOADS + "DomesticTrainTicket/";
    public static final String INTERNATIONAL_FLIGHT_DOWNLOAD_PATH = DOWNLOADS + "InternationalFlightTicket/";
    public static final String HOTEL_DOWNLOAD_PATH = DOWNLOADS + "HotelVoucher/";
    public static final String DOMESTIC_BUS_DOWNLOAD_PATH = DOWNLOADS + "DomesticBus/";
    public static final String TRAIN_PACKAGE_DOWNLOAD_PATH = DOWNLOADS + "TrainPackageTicket/";
    public static final String TOUR_DOWNLOAD_PATH = DOWNLOADS + "Tour/";
    public static final String UNKNOWN_DOWNLOAD_PATH = DOWNLOADS + "unknown/";
    public static final String DOWNLOAD_DIRECTORY = DOWNLOADS;
    public static final String DOWNLOAD_DIR = DOWNLOADS;
    public static final String TICKET_DIRECTORY = DOWNLOADS;
    public static final String PDF_DIRECTORY = DOWNLOADS;

    private AppConstants() {
    }

    /** The server's address from the BASE_URL setting, ending in "/". */
    public static String getBaseUrl() {
        return RetrofitClient.baseUrl();
    }
}
