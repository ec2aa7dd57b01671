package ir.jalvetix.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ir.jalvetix.helper.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The older version's constants: the API host (the server's address setting), the support
 * numbers from the config, and the calendar and reminder values.
 */
public class AppConstants {

    /** The support numbers the config gives (the list ViewUtils.saveConfigure fills). */
    public static final List<String> ALIBABA_SUPPORT_NUMBER = AppConfig.callCenterNumbers;
    /** The device's date and time when the app started, "yyyy-MM-dd'T'HH:mm:ss". */
    public static String CurrentDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
    /** Whether the hotel product is offered (its "my reservations" tab). */
    public static boolean isHotelAvailable = true;
    /** The drawer header's image; null keeps the placeholder. */
    public static String NAVIGATION_IMAGE_URL = null;
    /** Minutes before departure at which the "go to the airport" reminder is due. */
    public static final int NAVIGATION_AIRPORT_NATIONAL_TIME = 180;
    /** Minutes after departure at which the "rate your flight" reminder is due (late flights: next morning). */
    public static final int VOTE_TIME = 180;
    public static final int VOTE_TIME_MIDNIGHT = 600;
    /** year % 4 of a leap year: 3 in the Iranian calendar (1395, 1399, 1403), 0 in the Gregorian. */
    public static final int JALALI_LOOP_VALUE = 3;
    public static final int Gregorian_LOOP_VALUE = 0;

    /** Whether Google Play services (the maps) can run on this device, checked once when the class loads. */
    public static boolean isGooglePlayServiceAvailable = GlobalApplication.getAppContext() != null
            && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GlobalApplication.getAppContext()) == ConnectionResult.SUCCESS;
    /** The hotel API's address (cities, search, reservations), ending with "/": under the server's address setting. */
    public static String JABAMA_BASE_URL = GlobalApplication.getAppContext() == null ? "" : AppConfig.getBaseUrl() + "hotel/";

    /** The API's address, ending with "/". */
    public static String getHostUrl() {
        return AppConfig.getBaseUrl();
    }
}
