package ir.jalvetix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;

import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.R;

/**
 * Helpers of the screens in ir.jalvetix.activity: the connection, Persian month names and birth
 * date choices, passenger age types, prices and the airline and city images.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "1" to "31". */
    public static String[] getDays() {
        String[] days = new String[31];
        for (int i = 0; i < days.length; i++)
            days[i] = String.valueOf(i + 1);
        return days;
    }

    public static String[] getMonthNames(Context context) {
        return context.getResources().getStringArray(R.array.persian_month_names);
    }

    /** The Persian month's name for its number ("05" or "5"). */
    public static String getMonthName(Context context, String month) {
        return getMonthNames(context)[Integer.parseInt(NumberUtils.toEnglishNumber(month).trim()) - 1];
    }

    public static String getHumanMonthName(Context context, String month) {
        return getMonthName(context, month);
    }

    /** The hundred years up to the current one, newest first. */
    public static String[] getYears(long currentYear) {
        String[] years = new String[100];
        for (int i = 0; i < years.length; i++)
            years[i] = String.valueOf(currentYear - i);
        return years;
    }

    /**
     * The fare type of a passenger born on the given Persian date, by the age on the flight's
     * date ("yyyy/MM/dd"): under 2 an infant (INF), under 12 a child (CHD), else an adult (ADL).
     */
    public static String getAgeType(String year, String month, String day, String flightDate) {
        String[] flight = NumberUtils.toEnglishNumber(flightDate).split("/");
        int age = Integer.parseInt(flight[0].trim()) - Integer.parseInt(NumberUtils.toEnglishNumber(year).trim());
        int flightDay = Integer.parseInt(flight[1].trim()) * 100 + Integer.parseInt(flight[2].trim());
        int birthDay = Integer.parseInt(NumberUtils.toEnglishNumber(month).trim()) * 100
                + Integer.parseInt(NumberUtils.toEnglishNumber(day).trim());
        if (flightDay < birthDay)
            age--;
        if (age < 2)
            return "INF";
        return age < 12 ? "CHD" : "ADL";
    }

    /** An amount with thousands separators ("3000000" -> "3,000,000"). */
    public static String formatPrice(String amount) {
        return NumberUtils.formatPrice(NumberUtils.toEnglishNumber(amount).trim());
    }

    public static String parseNumber(String amount) {
        return formatPrice(amount);
    }

    public static String normalizeNumber(String amount) {
        return formatPrice(amount);
    }

    /** The drawable of an airline's logo; one placeholder stands for every airline. */
    public static int getAirlineIconId(String airlineEnglish) {
        return R.drawable.ic_airline;
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Drawable getAirlineIcon(Context context, int id) {
        return getDrawable(context, id);
    }

    /** The picture of a destination city, served by the server under media/cities. */
    public static String getCityImageUrl(String cityCode) {
        return ApiConfig.getBaseUrl() + "media/cities/" + cityCode + ".jpg";
    }
}
