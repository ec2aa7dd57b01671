/*
 * Static helpers shared by the app's screens. They cache fonts; map carrier, train, bus, airport,
 * hotel-attribute and weather codes to drawables, display names or coordinates; convert and format
 * Jalali and Gregorian dates; and check prices, ages, national IDs and connectivity. State is
 * shared through static fields. The selected* date strings are written by the callbacks that
 * openDatePickerDialog installs, and are read back to seed and bound the matching end-date picker.
 * mPersianCalendar is replaced by getPersianDate and then reused by getGregorianDate.
 * setLoadingAnimation swaps in a new AnimatorSet on every call. Most lookups take a code and
 * return a fixed fallback when nothing matches.
 */
package ir.jalvetix.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.wooplr.spotlight.SpotlightView;

import ir.jalvetix.R;
import ir.jalvetix.global.model.DaysForecastWeather;
import ir.jalvetix.utils.persianmaterialdatetimepicker.utils.PersianCalendar;
import ir.jalvetix.weather.model.CurrentWeather;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class UiUtils {

    /**
     * Keyed by the full asset file name ("<name>.ttf") and holding at most 12 typefaces. A font
     * evicted by newer entries is simply read from assets again on its next request through
     * getTypeFace.
     */
    private static final LruCache<String, Typeface> sTypeFaceCache = new LruCache<>(12);
    /**
     * Jalali start date in "yyyy/MM/dd" form, zero-padded, set by the NationalFlight picker
     * callback when isEnd is false. An empty string means nothing has been picked yet. While it is
     * non-empty, the end-date picker opens on this date and will not allow an earlier one.
     */
    public static String selectedFlightDate = "";
    /**
     * End date written by the NationalFlight picker callback when isEnd is true. Same "yyyy/MM/dd"
     * format as the start date.
     */
    public static String selectedFlightEndDate = "";
    /**
     * Train start date in "yyyy/MM/dd". When non-empty, it seeds and bounds the Train end-date
     * picker.
     */
    public static String selectedTrainDate = "";
    /**
     * Train end date, written only by the Train picker callback with isEnd true.
     */
    public static String selectedTrainEndDate = "";
    /**
     * Hotel check-in date in "yyyy/MM/dd". When non-empty, the Hotel end-date picker opens on it
     * and uses it as the minimum.
     */
    public static String selectedHotelInDate = "";
    /**
     * Hotel exit date, written only by the Hotel picker callback with isEnd true.
     */
    public static String selectedHotelExitDate = "";
    /**
     * Lower bound of the SetFilter date range. When non-empty, it seeds and bounds the picker for
     * the upper bound.
     */
    public static String selectedFlightFromDateFilter = "";
    /**
     * Upper bound of the SetFilter date range, written when isEnd is true.
     */
    public static String selectedFlightToDateFilter = "";
    /**
     * Shared converter instance. getPersianDate assigns a fresh one before every conversion, while
     * getGregorianDate uses whichever instance is current, so calls from several threads would
     * interleave on the same object.
     */
    public static CalendarTool mPersianCalendar = new CalendarTool();
    public static List<CurrentWeather> currentWeatherList = new LinkedList<>();
    public static List<DaysForecastWeather> WeatherForecastList = new LinkedList<>();
    /**
     * Replaced with a new set by every setLoadingAnimation call.
     */
    private static AnimatorSet animatorSet = new AnimatorSet();
    /**
     * The four rotation animators hold whatever the latest setLoadingAnimation call built. Each
     * call overwrites all four.
     */
    private static ObjectAnimator anim_oval1;
    private static ObjectAnimator anim_oval2;
    private static ObjectAnimator anim_oval3;
    private static ObjectAnimator anim_oval4;
    /**
     * Calendar shared by all openDatePickerDialog branches. It is recreated for "today" pickers
     * and reused (created only if still null) when an end-date picker is seeded from a stored
     * start date. In both cases it is then set to the seed date and passed as the dialog's minimum
     * date.
     */
    static PersianCalendar pickerCalendar;

    /**
     * Example: "shabnam" becomes the key "shabnam.ttf". On the first call that key misses, the
     * font is loaded from the app's assets and cached, and later calls return the same Typeface
     * instance until it is evicted.
     */
    public static Typeface getTypeFace(final Context context, final String fontName) {
        final String font = fontName + ".ttf";
        Typeface tf = sTypeFaceCache.get(font);
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), font);
            sTypeFaceCache.put(font, tf);
        }
        return tf;
    }

    /**
     * Hides the view and every descendant from accessibility services, not just the view itself,
     * so screen readers skip the whole subtree.
     */
    public static void setAccessibilityIgnore(final View view) {
        ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Looks up the platform dimension by name at run time. getIdentifier returns 0 when no such
     * resource exists, in which case 0 is returned instead of a height.
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * month is a 1-based number in text form; "1" and "01" both parse to 1 and pick index 0.
     * Anything outside 1..12 throws ArrayIndexOutOfBoundsException, and non-numeric text throws
     * NumberFormatException. All twelve strings are resolved on every call.
     */
    public static String getStringMonth(Context context, String month) {

        String[] monthName = {
                context.getString(R.string.farvardin),
                context.getString(R.string.ordi),
                context.getString(R.string.khordad),
                context.getString(R.string.tir),
                context.getString(R.string.mordad),
                context.getString(R.string.shah),
                context.getString(R.string.mehr),
                context.getString(R.string.aban),
                context.getString(R.string.azar),
                context.getString(R.string.dey),
                context.getString(R.string.bahman),
                context.getString(R.string.esf)};
        return monthName[Integer.parseInt(month) - 1];
    }

    /**
     * Same twelve month-name resources in calendar order, index 0 being the first month, for use
     * as picker or spinner items.
     */
    public static String[] getfMonths(Activity context) {

        String[] fMonth = {context.getString(R.string.farvardin), context.getString(R.string.ordi), context.getString(R.string.khordad),
                context.getString(R.string.tir), context.getString(R.string.mordad), context.getString(R.string.shah),
                context.getString(R.string.mehr), context.getString(R.string.aban), context.getString(R.string.azar),
                context.getString(R.string.dey), context.getString(R.string.bahman), context.getString(R.string.esf)};
        return fMonth;

    }

    /**
     * Always returns "1" through "31" at indexes 0..30, regardless of how long any given month is;
     * callers must trim or validate against the month length themselves.
     */
    public static String[] getDaysOfMonth() {
        String[] days = new String[31];
        for (int i = 1; i <= 31; i++)
            days[i - 1] = i + "";
        return days;
    }

    /**
     * Counts down from the given year: years[0] is the year itself and years[199] is year - 199.
     * Example: 1402 gives "1402", "1401", … "1203".
     */
    public static String[] getyears(long year) {
        String[] years = new String[200];
        for (int i = 0; i < 200; i++)
            years[i] = (year - i) + "";
        return years;
    }

    /**
     * The first test uses contains, so any string holding "AK" (such as "AK123") matches. Every
     * other test is a case-insensitive exact match on a two-character code or a Persian name. The
     * initial value is always overwritten, and the final else gives a generic ticket drawable for
     * unknown input. Two codes, RV and IV, share one drawable.
     */
    public static int geAirLineIcon(String airLineName) {
        int flightId = R.drawable.rv;
        if (airLineName.contains("AK"))
            flightId = R.drawable.atrak;
        else if (airLineName.equalsIgnoreCase("B9"))
            flightId = R.drawable.b_nine;
        else if (airLineName.equalsIgnoreCase("EP"))
            flightId = R.drawable.ep;
        else if (airLineName.equalsIgnoreCase("سپاهان"))
            flightId = R.drawable.sepahan;
        else if (airLineName.equalsIgnoreCase("HH"))
            flightId = R.drawable.hh;
        else if (airLineName.equalsIgnoreCase("I3"))
            flightId = R.drawable.i_three;
        else if (airLineName.equalsIgnoreCase("JI"))
            flightId = R.drawable.meraj;
        else if (airLineName.equalsIgnoreCase("IR"))
            flightId = R.drawable.ir;
        else if (airLineName.equalsIgnoreCase("NV"))
            flightId = R.drawable.nv;
        else if (airLineName.equalsIgnoreCase("QB"))
            flightId = R.drawable.qb;
        else if (airLineName.equalsIgnoreCase("RV"))
            flightId = R.drawable.rv;
        else if (airLineName.equalsIgnoreCase("IV"))
            flightId = R.drawable.rv;
        else if (airLineName.equalsIgnoreCase("SE"))
            flightId = R.drawable.se;
        else if (airLineName.equalsIgnoreCase("SR"))
            flightId = R.drawable.sp;
        else if (airLineName.equalsIgnoreCase("W5"))
            flightId = R.drawable.w_five;
        else if (airLineName.equalsIgnoreCase("Y9"))
            flightId = R.drawable.y_nine;
        else if (airLineName.equalsIgnoreCase("ZV"))
            flightId = R.drawable.zv;
        else if (airLineName.equalsIgnoreCase("py"))
            flightId = R.drawable.py;

        else
            flightId = R.drawable.airplane_flight_tickets;

        return flightId;
    }

    /**
     * Unlike the icon lookups, this switch is exact and case-sensitive, so "py" matches only in
     * lower case and "b9" falls to the default. Unknown codes return a single space rather than
     * null or empty. A null argument throws NullPointerException, as with any switch on a String.
     */
    public static String getNationalAirlineName(String airLineName) {

        String name;

        switch (airLineName) {

            case "B9":
                name = "ایرتور";
                break;
            case "EP":
                name = "آسمان";
                break;
            case "HH":
                name = "تابان";
                break;
            case "I3":
                name = "آتا";
                break;
            case "JI":
                name = "معراج";
                break;
            case "IR":
                name = "ایران ایر";
                break;
            case "NV":
                name = "نفت";
                break;
            case "QB":
                name = "قشم ایر";
                break;
            case "RV":
                name = "کاسپین";
                break;
            case "IV":
                name = "کاسپین";
                break;
            case "SE":
                name = "ساها";
                break;
            case "SR":
                name = "سپهران";
                break;
            case "W5":
                name = "ماهان";
                break;
            case "Y9":
                name = "کیش ایر";
                break;
            case "ZV":
                name = "زاگرس";
                break;
            case "py":
                name = "پویا";
                break;
            case "AK":
                name = "اترک";
                break;
            case "سپاهان":
                name = "سپاهان";
                break;
            default:
                name = " ";
        }

        return name;
    }


    /**
     * Large-size counterpart of geAirLineIcon with the same matching rules, "AK" by substring and
     * the rest case-insensitively. SR is tested last and case-sensitively. A few codes reuse the
     * small drawables because no large variant is referenced for them.
     */
    public static int geAirLineIconLarge(String airLineName) {
        int flightId = R.drawable.rv_large;
        if (airLineName.contains("AK"))
            flightId = R.drawable.atrak_large;
        else if (airLineName.equalsIgnoreCase("B9"))
            flightId = R.drawable.b_nine_large;
        else if (airLineName.equalsIgnoreCase("EP"))
            flightId = R.drawable.ep_large;
        else if (airLineName.equalsIgnoreCase("سپاهان"))
            flightId = R.drawable.sepahan;
        else if (airLineName.equalsIgnoreCase("HH"))
            flightId = R.drawable.hh_large;
        else if (airLineName.equalsIgnoreCase("I3"))
            flightId = R.drawable.i_three_large;
        else if (airLineName.equalsIgnoreCase("JI"))
            flightId = R.drawable.meraj_large;
        else if (airLineName.equalsIgnoreCase("IR"))
            flightId = R.drawable.ir_large;
        else if (airLineName.equalsIgnoreCase("NV"))
            flightId = R.drawable.nv_large;
        else if (airLineName.equalsIgnoreCase("QB"))
            flightId = R.drawable.qb_large;
        else if (airLineName.equalsIgnoreCase("RV"))
            flightId = R.drawable.rv_large;
        else if (airLineName.equalsIgnoreCase("IV"))
            flightId = R.drawable.rv_large;
        else if (airLineName.equalsIgnoreCase("SE"))
            flightId = R.drawable.se;
        else if (airLineName.equalsIgnoreCase("W5"))
            flightId = R.drawable.w_five_large;
        else if (airLineName.equalsIgnoreCase("Y9"))
            flightId = R.drawable.y_nine_large;
        else if (airLineName.equalsIgnoreCase("ZV"))
            flightId = R.drawable.zv_large;
        else if (airLineName.equalsIgnoreCase("py"))
            flightId = R.drawable.py;
        else if (airLineName.equals("SR"))
            flightId = R.drawable.sp;
        else
            flightId = R.drawable.airplane_flight_tickets;

        return flightId;

    }

    /**
     * Matches on Persian display names rather than codes, exactly and character for character, so
     * a name spelled with different letter forms will not match and falls through to the generic
     * ticket drawable. Only the first test is a substring match.
     */
    public static int geAirLineIconPersian(String airLineName) {
        int flightId = R.drawable.rv;
        if (airLineName.contains("اترک"))
            flightId = R.drawable.atrak;
        else if (airLineName.equalsIgnoreCase("ايرتور"))
            flightId = R.drawable.b_nine;
        else if (airLineName.equalsIgnoreCase("آسمان"))
            flightId = R.drawable.ep;
        else if (airLineName.equalsIgnoreCase("سپاهان"))
            flightId = R.drawable.sepahan;
        else if (airLineName.equalsIgnoreCase("تابان"))
            flightId = R.drawable.hh;
        else if (airLineName.equalsIgnoreCase("آتا"))
            flightId = R.drawable.i_three;
        else if (airLineName.equalsIgnoreCase("معراج"))
            flightId = R.drawable.meraj;
        else if (airLineName.equalsIgnoreCase("ایران ایر"))
            flightId = R.drawable.ir;
        else if (airLineName.equalsIgnoreCase("نفت"))
            flightId = R.drawable.nv;
        else if (airLineName.equalsIgnoreCase("قشم اير"))
            flightId = R.drawable.qb;
        else if (airLineName.equalsIgnoreCase("کاسپین"))
            flightId = R.drawable.rv;
        else if (airLineName.equalsIgnoreCase("کاسپین"))
            flightId = R.drawable.rv;
        else if (airLineName.equalsIgnoreCase("ساها"))
            flightId = R.drawable.se;
        else if (airLineName.equalsIgnoreCase("ماهان"))
            flightId = R.drawable.w_five;
        else if (airLineName.equalsIgnoreCase("کیش ایر"))
            flightId = R.drawable.y_nine;
        else if (airLineName.equalsIgnoreCase("زاگرس"))
            flightId = R.drawable.zv;
        else if (airLineName.equalsIgnoreCase("پویا"))
            flightId = R.drawable.py;
        else if (airLineName.equals("سپهران"))
            flightId = R.drawable.sp;

        else
            flightId = R.drawable.airplane_flight_tickets;

        return flightId;
    }

    /**
     * Maps a numeric train operator id to a logo. Several ids share a logo, and ids with no
     * dedicated image, plus every unknown id, fall back to the generic railway icon, so the result
     * is never 0.
     */
    public static int getTrainLogo(int standardId) {
        int trainId = 0;
        switch (standardId) {

            case -2:
                trainId = R.drawable.bnr;
                break;
            case 1:
                trainId = R.drawable.raj;
                break;
            case 2:
                trainId = R.drawable.bnr;
                break;
            case 3:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 4:
                trainId = R.drawable.ju;
                break;
            case 5:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 6:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 7:
                trainId = R.drawable.has;
                break;
            case 8:
                trainId = R.drawable.van;
                break;
            case 9:
                trainId = R.drawable.rad;
                break;
            case 10:
                trainId = R.drawable.train_10;
                break;
            case 11:
                trainId = R.drawable.train_11;
                break;
            case 12:
                trainId = R.drawable.raj;
                break;
            case 13:
                trainId = R.drawable.ju;
                break;
            case 14:
                trainId = R.drawable.mah;
                break;
            case 15:
                trainId = R.drawable.sba;
                break;
            case 16:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 17:
                trainId = R.drawable.nou;
                break;
            case 18:
                trainId = R.drawable.rad;
                break;
            case 19:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 20:
                trainId = R.drawable.ju;
                break;
            case 21:
                trainId = R.drawable.train_10;
                break;
            case 22:
                trainId = R.drawable.ju;
                break;
            case 23:
                trainId = R.drawable.raj;
                break;
            case 24:
                trainId = R.drawable.ic_directions_railway;
                break;
            case 25:
                trainId = R.drawable.fdk;
                break;
            case 26:
                trainId = R.drawable.fdk;
                break;
            case 27:
                trainId = R.drawable.ic_directions_railway;
                break;
            default:
                trainId = R.drawable.ic_directions_railway;
                break;

        }
        return trainId;
    }

    /**
     * Parallel to getTrainLogo with the same ids. Unknown ids, and id 16, yield a single space, so
     * callers can put the result in a TextView without a null check.
     */
    public static String getTrainName(int standardId) {
        String name = "";
        switch (standardId) {


            case -2:
                name = "بن ریل";
                break;
            case 1:
                name = "رجا";
                break;
            case 2:
                name = "بن ریل";
                break;
            case 3:
                name = "سیمرغ";
                break;
            case 4:
                name = "جوپار";
                break;
            case 5:
                name = "مارپین";
                break;
            case 6:
                name = "تامین تراب سبز";
                break;
            case 7:
                name = "هستیا";
                break;
            case 8:
                name = "وانیا ریل";
                break;
            case 9:
                name = "رعد";
                break;
            case 10:
                name = "کوثر";
                break;
            case 11:
                name = "راه آهن حمل و نقل";
                break;
            case 12:
                name = "رجا - ویژه";
                break;
            case 13:
                name = "جوپار(خصوصی)";
                break;
            case 14:
                name = "مهتاب سیر جم";
                break;
            case 15:
                name = "ریل تراب سبا";
                break;
            case 16:
                name = " ";
                break;
            case 17:
                name = "نور الرضا";
                break;
            case 18:
                name = "رعد";
                break;
            case 19:
                name = "راه آهن بنیاد";
                break;
            case 20:
                name = "جوپار";
                break;
            case 21:
                name = "ریل سیر کوثر";
                break;
            case 22:
                name = "جوپار";
                break;
            case 23:
                name = "خذمات ایستگاهی رجا";
                break;
            case 24:
                name = "سفیر";
                break;
            case 25:
                name = "فدک";
                break;
            case 26:
                name = "خدمات ایستگاهی فدک";
                break;
            case 27:
                name = "سیران مهر و ماه";
                break;
            default:
                name = " ";

        }
        return name;
    }

    /**
     * Substring match on two Persian operator names, so longer names containing them still match.
     * Everything else gets the generic ticket drawable.
     */
    public static int getBusLogo(String standardName) {
        int busId = 0;
        if (standardName.contains("سیروسفر")) {
            busId = R.drawable.sairosafar;

        } else if (standardName.contains("رویال سفر")) {
            busId = R.drawable.royallsafar;

        } else {
            busId = R.drawable.airplane_flight_tickets;

        }
        return busId;
    }

    /**
     * Builds the image URL as the configured host plus "static/cities/<code>.jpg". code is
     * inserted as given, with no encoding; the host value is expected to end with a slash.
     */
    public static String setCityImage(String code) {
        String url = "";
        url = AppConstants.getHostUrl() + "static/cities/" + code + ".jpg";
        return url;
    }

    /**
     * A null context skips the check and reports true. Otherwise the result is true only when an
     * active network exists and reports itself connected. getActiveNetworkInfo returns null when
     * there is no default network, which is handled here as false.
     */
    public static boolean isNetworkOn(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * On API 21 and later, the theme-aware overload resolves themed attributes in the drawable.
     * Older devices use the single-argument form, which ignores the theme.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                context.getResources().getDrawable(drawableId, context.getTheme()) :
                context.getResources().getDrawable(drawableId);
    }

    /**
     * Inserts a comma after every three characters counted from the right. Input shorter than four
     * characters is returned unchanged. Example "1234": the reversed parts are 4,3,2,1; after the
     * third part the result is ",234" and count resets, then "1" is prepended to give "1,234".
     * Characters are not checked to be digits.
     */
    public static String formatPrice(String price) {
        if (price.length() >= 4) {
            int count = 0;
            // One element a character, walked from the right.
            String[] array = price.split("");
            java.util.Collections.reverse(java.util.Arrays.asList(array));
            String result = "";
            for (int k = 0; k < array.length; k++) {
                // count includes the very first character, so the comma lands before the third
                // character from the right rather than after it.
                count++;
                if (result.equals("")) {
                    result = array[k];
                } else {
                    result = array[k] + result;
                    // No comma goes before the first digit (index length - 1). This keeps
                    // "123456" as "123,456" rather than ",123,456".
                    if (count == 3 && k != array.length - 1) {
                        result = "," + result;
                        count = 0;
                    }
                }
            }
            price = result;
        }

        return price;
    }

    /**
     * applyDimension returns a float and the cast truncates it: at density 1.5, 3 dp is 4.5 px and
     * becomes 4. dpToPx rounds the same value to 5.
     */
    public static int dpToPixel(Context context, int dp) {
        // Convert the dps to pixels, based on density scale
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the toast's view in code: a LinearLayout with a dark rounded background, 20 dp
     * padding and one white 13 sp TextView in the cached "shabnam" font. It is shown for the long
     * duration at the bottom, 50 px up from the edge.
     */
    public static void makeToast(Context context, String message) {
        LinearLayout toastContainer = new LinearLayout(context);


        toastContainer.setBackgroundResource(R.drawable.dark_grey_button);
        toastContainer.setPadding(dpToPixel(context, 20), dpToPixel(context, 20), dpToPixel(context, 20), dpToPixel(context, 20));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPixel(context, 10), dpToPixel(context, 10), dpToPixel(context, 10), dpToPixel(context, 10));

        toastContainer.setLayoutParams(lp);

        TextView tv_text = new TextView(context);
        tv_text.setTextColor(context.getResources().getColor(R.color.white));
        tv_text.setTextSize(13);
        tv_text.setGravity(Gravity.CENTER_VERTICAL);
        tv_text.setTypeface(UiUtils.getTypeFace(context, "shabnam"));
        tv_text.setText(message);
        toastContainer.addView(tv_text);
        Toast toast = new Toast(context);
        toast.setView(toastContainer);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.show();
    }

    /**
     * Uses the platform's email pattern and requires the whole sequence to match, not just a part.
     * Passing null throws rather than returning false.
     */
    public static boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Classifies a passenger as "ADL", "CHD" or "INF" by age on catchDate ("yyyy/MM/dd", same
     * calendar as the birth parts). Twelve years must be passed strictly before that day to count
     * as adult, and two years for child; reaching the birthday on the day itself keeps the younger
     * class. Example: born 1390/05/10 and travelling 1402/05/10 gives CHD, while 1402/05/11 gives
     * ADL. Unparseable parts throw NumberFormatException.
     */
    public static String getAgeType(String year, String month, String day, String catchDate) {
        String ageType = "ADL";
        String[] d = catchDate.split("/");
        int Dyear = Integer.parseInt(d[0]);
        int Dmonth = Integer.parseInt(d[1]);
        int Dday = Integer.parseInt(d[2]);
        int birthYear = Integer.parseInt(year);
        int birthMonth = Integer.parseInt(month);
        int birthDay = Integer.parseInt(day);

        // Only year numbers are subtracted here. Month and day decide the two boundary years, 12
        // and 2, below.
        int ageYear = Dyear - birthYear;
        if (ageYear <= 12) {
            if (ageYear == 12) {
                if (birthMonth < Dmonth) {
                    ageType = "ADL";
                } else if (birthMonth == Dmonth) {
                    if (birthDay < Dday) {
                        ageType = "ADL";
                    } else if (birthDay == Dday) {
                        ageType = "CHD";
                    } else {
                        ageType = "CHD";
                    }
                } else {
                    ageType = "CHD";
                }
            } else {
                // Differences of 3 to 11 are plainly children. A difference of 2 is decided by
                // month and day, and 0, 1 or negative values are infants.
                if (ageYear <= 2) {
                    if (ageYear == 2) {
                        if (birthMonth < Dmonth) {
                            ageType = "CHD";
                        } else if (birthMonth == Dmonth) {
                            if (birthDay < Dday) {
                                ageType = "CHD";
                            } else if (birthDay == Dday) {
                                ageType = "INF";
                            } else {
                                ageType = "INF";
                            }
                        } else {
                            ageType = "INF";
                        }
                    } else {
                        ageType = "INF";
                    }
                } else {
                    ageType = "CHD";
                }
            }
        } else {
            ageType = "ADL";
        }

        return ageType;
    }

    /**
     * Opens the Jalali date picker for one of four search types and records the picked date in the
     * matching static field. For an end date, the picker opens on the stored start date and cannot
     * go earlier. Otherwise it opens on today, with today as the minimum. On selection, tv shows
     * the date in Persian digits, img is removed and tv_date is hidden. An unrecognised searchType
     * does nothing. The method is an instance method because it writes the pickerYear/Month/Day
     * fields.
     */
    public void openDatePickerDialog(Activity activity, final TextView tv, final ImageView img, final TextView tv_date, final boolean isEnd, String searchType) {


        if (searchType.equals("NationalFlight")) {
            // The end picker is seeded from the start date only when one exists. With no start
            // date chosen, an end picker opens on today like a start picker.
            if (isEnd && !selectedFlightDate.equals("")) {
                // This path keeps any existing calendar instead of creating one. It is created
                // here only if no picker has run yet, because setPersianDate below needs a
                // non-null instance.
                if (pickerCalendar == null) {
                    pickerCalendar = new PersianCalendar();
                }
                String catchDate = selectedFlightDate;
                String[] splitedDate = catchDate.split("/");
                pickerYear = Integer.valueOf(splitedDate[0]);
                // The stored string is 1-based ("05" is the fifth month), while the picker and
                // PersianCalendar take 0-based months, hence the -1.
                pickerMonth = Integer.valueOf(splitedDate[1]) - 1;
                pickerDay = Integer.valueOf(splitedDate[2]);
            } else {
                // A fresh calendar starts at the current date, so the picker opens on today and,
                // through setMinDate, refuses past days.
                pickerCalendar = new PersianCalendar();
                pickerYear = pickerCalendar.getPersianYear();
                pickerMonth = pickerCalendar.getPersianMonth();
                pickerDay = pickerCalendar.getPersianDay();
            }
            // Moves the shared calendar to the seed date so it can serve as the dialog's minimum
            // date.
            pickerCalendar.setPersianDate(pickerYear, pickerMonth, pickerDay);
            NumberUtil nu = new NumberUtil(activity);
            ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(new ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker reports a 0-based month, so it is turned back to 1-based before
                    // formatting.
                    monthOfYear += 1;
                    String date = year + "/";
                    // Month and day are zero-padded so stored dates always have the fixed
                    // "yyyy/MM/dd" shape. Example: year 1402, month index 4, day 9 becomes
                    // "1402/05/09".
                    if (monthOfYear < 10)
                        date = date + "0" + monthOfYear + "/";
                    else
                        date = date + monthOfYear + "/";
                    if (dayOfMonth < 10)
                        date = date + "0" + dayOfMonth;
                    else
                        date = date + dayOfMonth;


                    // isEnd decides which static field receives the date. The UI updates are the
                    // same in both branches.
                    if (!isEnd) {
                        selectedFlightDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    } else {
                        selectedFlightEndDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    }

                }
            }, pickerYear, pickerMonth, pickerDay);

            // The minimum is the seed date, either today or the stored start date, so an end date
            // before its start cannot be picked.
            datePickerDialog.setMinDate(pickerCalendar);
            // Shown through the platform FragmentManager with an empty tag.
            datePickerDialog.show(activity.getFragmentManager(), "");
        } else if (searchType.equals("Train")) {
            if (isEnd && !selectedTrainDate.equals("")) {
                if (pickerCalendar == null) {
                    pickerCalendar = new PersianCalendar();
                }
                String catchDate = selectedTrainDate;
                String[] splitedDate = catchDate.split("/");
                pickerYear = Integer.valueOf(splitedDate[0]);
                pickerMonth = Integer.valueOf(splitedDate[1]) - 1;
                pickerDay = Integer.valueOf(splitedDate[2]);
            } else {
                pickerCalendar = new PersianCalendar();
                pickerYear = pickerCalendar.getPersianYear();
                pickerMonth = pickerCalendar.getPersianMonth();
                pickerDay = pickerCalendar.getPersianDay();
            }
            pickerCalendar.setPersianDate(pickerYear, pickerMonth, pickerDay);
            NumberUtil nu = new NumberUtil(activity);
            ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(new ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear += 1;
                    String date = year + "/";
                    if (monthOfYear < 10)
                        date = date + "0" + monthOfYear + "/";
                    else
                        date = date + monthOfYear + "/";
                    if (dayOfMonth < 10)
                        date = date + "0" + dayOfMonth;
                    else
                        date = date + dayOfMonth;


                    if (!isEnd) {
                        selectedTrainDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    } else {
                        selectedTrainEndDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    }

                }
            }, pickerYear, pickerMonth, pickerDay);

            datePickerDialog.setMinDate(pickerCalendar);
            datePickerDialog.show(activity.getFragmentManager(), "");
        } else if (searchType.equals("SetFilter")) {
            if (isEnd && !selectedFlightFromDateFilter.equals("")) {
                if (pickerCalendar == null) {
                    pickerCalendar = new PersianCalendar();
                }
                String catchDate = selectedFlightFromDateFilter;
                String[] splitedDate = catchDate.split("/");
                pickerYear = Integer.valueOf(splitedDate[0]);
                pickerMonth = Integer.valueOf(splitedDate[1]) - 1;
                pickerDay = Integer.valueOf(splitedDate[2]);
            } else {
                pickerCalendar = new PersianCalendar();
                pickerYear = pickerCalendar.getPersianYear();
                pickerMonth = pickerCalendar.getPersianMonth();
                pickerDay = pickerCalendar.getPersianDay();
            }
            pickerCalendar.setPersianDate(pickerYear, pickerMonth, pickerDay);
            NumberUtil nu = new NumberUtil(activity);
            ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(new ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear += 1;
                    String date = year + "/";
                    if (monthOfYear < 10)
                        date = date + "0" + monthOfYear + "/";
                    else
                        date = date + monthOfYear + "/";
                    if (dayOfMonth < 10)
                        date = date + "0" + dayOfMonth;
                    else
                        date = date + dayOfMonth;


                    if (!isEnd) {
                        selectedFlightFromDateFilter = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    } else {
                        selectedFlightToDateFilter = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    }

                }
            }, pickerYear, pickerMonth, pickerDay);

            datePickerDialog.setMinDate(pickerCalendar);
            datePickerDialog.show(activity.getFragmentManager(), "");
        } else if (searchType.equals("Hotel")) {
            if (isEnd && !selectedHotelInDate.equals("")) {
                if (pickerCalendar == null) {
                    pickerCalendar = new PersianCalendar();
                }
                String catchDate = selectedHotelInDate;
                String[] splitedDate = catchDate.split("/");
                pickerYear = Integer.valueOf(splitedDate[0]);
                pickerMonth = Integer.valueOf(splitedDate[1]) - 1;
                pickerDay = Integer.valueOf(splitedDate[2]);
            } else {
                pickerCalendar = new PersianCalendar();
                pickerYear = pickerCalendar.getPersianYear();
                pickerMonth = pickerCalendar.getPersianMonth();
                pickerDay = pickerCalendar.getPersianDay();
            }
            pickerCalendar.setPersianDate(pickerYear, pickerMonth, pickerDay);
            NumberUtil nu = new NumberUtil(activity);
            ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(new ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(ir.jalvetix.utils.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear += 1;
                    String date = year + "/";
                    if (monthOfYear < 10)
                        date = date + "0" + monthOfYear + "/";
                    else
                        date = date + monthOfYear + "/";
                    if (dayOfMonth < 10)
                        date = date + "0" + dayOfMonth;
                    else
                        date = date + dayOfMonth;


                    if (!isEnd) {
                        selectedHotelInDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    } else {
                        selectedHotelExitDate = date;
                        tv.setText(nu.toPersianNumber(date));
                        img.setVisibility(View.GONE);
                        tv_date.setVisibility(View.INVISIBLE);
                    }

                }
            }, pickerYear, pickerMonth, pickerDay);

            datePickerDialog.setMinDate(pickerCalendar);
            datePickerDialog.show(activity.getFragmentManager(), "");
        }
    }

    /**
     * Seed values written by openDatePickerDialog just before each dialog is created. pickerMonth
     * is 0-based.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;

    /**
     * Rounds rather than truncates: at density 1.5, 3 dp gives 4.5, which rounds to 5 px.
     */
    public static int dpToPx(Context mContext, float dp) {
        int px = Math.round(dp * mContext.getResources().getDisplayMetrics().density);
        return px;
    }

    /**
     * The action is labelled "Action" but has a null listener. The Snackbar shows briefly.
     */
    public static void showSnackBarMessage(View v, String message) {
        Snackbar.make(v, message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    /**
     * Needs the two-digit form "01".."12"; "1" or "13" return an empty string rather than
     * throwing, unlike getStringMonth.
     */
    public static String getPersianMonth(String month, Context ctx) {
        String monthName = "";

        if (month.equals("01"))
            monthName = ctx.getString(R.string.farvardin);
        else if (month.equals("02"))
            monthName = ctx.getString(R.string.ordi);
        else if (month.equals("03"))
            monthName = ctx.getString(R.string.khordad);
        else if (month.equals("04"))
            monthName = ctx.getString(R.string.tir);
        else if (month.equals("05"))
            monthName = ctx.getString(R.string.mordad);
        else if (month.equals("06"))
            monthName = ctx.getString(R.string.shah);
        else if (month.equals("07"))
            monthName = ctx.getString(R.string.mehr);
        else if (month.equals("08"))
            monthName = ctx.getString(R.string.aban);
        else if (month.equals("09"))
            monthName = ctx.getString(R.string.azar);
        else if (month.equals("10"))
            monthName = ctx.getString(R.string.dey);
        else if (month.equals("11"))
            monthName = ctx.getString(R.string.bahman);
        else if (month.equals("12"))
            monthName = ctx.getString(R.string.esf);

        return monthName;
    }

    /**
     * Same month names as the string resources but hard-coded, so they ignore app localisation.
     * Values outside 1..12 return an empty string.
     */
    public static String getPersianMonthString(int month) {

        String monthName = "";

        switch (month) {

            case 1:
                monthName = "فروردین";
                break;
            case 2:
                monthName = "اردیبهشت";
                break;
            case 3:
                monthName = "خرداد";
                break;
            case 4:
                monthName = "تیر";
                break;
            case 5:
                monthName = "مرداد";
                break;
            case 6:
                monthName = "شهریور";
                break;
            case 7:
                monthName = "مهر";
                break;
            case 8:
                monthName = "آبان";
                break;
            case 9:
                monthName = "آذر";
                break;
            case 10:
                monthName = "دی";
                break;
            case 11:
                monthName = "بهمن";
                break;
            case 12:
                monthName = "اسفند";
                break;
        }

        return monthName;
    }

    /**
     * English month names for 1..12. Any other number gives an empty string.
     */
    public static String getGregorianMonthString(int month) {

        String monthName = "";

        switch (month) {

            case 1:
                monthName = "January";
                break;
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;
        }

        return monthName;
    }

    /**
     * Case-sensitive three-letter English abbreviation to month number. Unknown text leaves the
     * default, so it reads as month 1.
     */
    public static int getGregorianMonthStringThree(String month) {

        int mo = 1;

        switch (month) {

            case "Jan":
                mo = 1;
                break;
            case "Feb":
                mo = 2;
                break;
            case "Mar":
                mo = 3;
                break;
            case "Apr":
                mo = 4;
                break;
            case "May":
                mo = 5;
                break;
            case "Jun":
                mo = 6;
                break;
            case "Jul":
                mo = 7;
                break;
            case "Aug":
                mo = 8;
                break;
            case "Sep":
                mo = 9;
                break;
            case "Oct":
                mo = 10;
                break;
            case "Nov":
                mo = 11;
                break;
            case "Dec":
                mo = 12;
                break;
        }

        return mo;
    }

    /**
     * Checks a 10-digit national ID by its check digit. After reversing, array[0] is the last
     * character (the check digit) and array[1..9] are the others read right to left, weighted
     * 2..10. Ten identical digits are rejected. With r = sum % 11, the check digit must equal r
     * when r < 2, otherwise 11 - r. Example "0000000019": only the 1 counts, weighted 2, so r = 2
     * and the check must be 9, which passes. Non-digit characters throw NumberFormatException.
     */
    public static boolean isNationalIdValid(String nationalCode) {
        boolean flag = false;
        String[] array = null;
        boolean isRepeated;
        // The length test runs on the untrimmed string, so padded input is rejected here before
        // trim is applied.
        if (nationalCode.length() == 10) {
            array = nationalCode.trim().split("");
            Collections.reverse(java.util.Arrays.asList(array));
            isRepeated = true;
            // Only indexes 0..9 are read, which all hold characters of the ID.
            for (int i = 0; i < 10; i++) {
                if (!array[0].equals(array[i])) {
                    isRepeated = false;
                    break;
                }
            }
            if (!isRepeated) {
                int calcValue = 0;
                for (int j = 1; j < 10; j++) {
                    calcValue += (Integer.valueOf(array[j]) * (j + 1));
                }
                int codeControl = calcValue % 11;
                if (codeControl < 2 && codeControl == Integer.valueOf(array[0])) {
                    flag = true;
                } else if (codeControl >= 2 && (11 - codeControl) == Integer.valueOf(array[0])) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Turns departure Dtime and arrival Atime ("HH:mm") into a duration text with Persian digits
     * and unit words. Whole hours between the times are counted at 60 minutes each, plus the
     * minutes left in the departure hour and the minutes into the arrival hour. Example: "08:40"
     * to "11:15" gives 20 + 15 + 120 = 155, shown as 2 hours and 35 minutes. Any parse failure is
     * swallowed and a single space is returned.
     */
    public static String durationTime(String Atime, String Dtime, NumberUtil nu) {

        String duration = " ";
        int time = 0;
        String hour;
        String minute;
        try {

            // A single-space arrival time is the marker for no arrival, and it yields a single
            // space as well.
            if (!Atime.equals(" ")) {
                if (Integer.parseInt(Dtime.split(":")[0]) == Integer.parseInt(Atime.split(":")[0]))
                    time = Integer.parseInt(Atime.split(":")[1]) - Integer.parseInt(Dtime.split(":")[1]);
                else if (Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0]) > 1)
                    time = 60 - Integer.parseInt(Dtime.split(":")[1]) + Integer.parseInt(Atime.split(":")[1]) + ((Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0]) - 1) * 60);
                else if ((Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0])) == 1)
                    time = 60 - Integer.parseInt(Dtime.split(":")[1]) + Integer.parseInt(Atime.split(":")[1]);

                else if (Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0]) < -1)
                    time = 60 - Integer.parseInt(Dtime.split(":")[1]) + Integer.parseInt(Atime.split(":")[1]) + ((Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0]) - 1+24) * 60);
                else if ((Integer.parseInt(Atime.split(":")[0]) - Integer.parseInt(Dtime.split(":")[0])) == -1)
                    time = 60 - Integer.parseInt(Dtime.split(":")[1]) + Integer.parseInt(Atime.split(":")[1]);


                // time / 60 is already integer division, so floor just keeps the whole hours.
                // Minutes are what remains after subtracting those hours.
                hour = String.valueOf((int) Math.floor(time / 60));
                minute = String.valueOf(time - Integer.valueOf(hour) * 60);

                duration = nu.toPersianNumber(hour) + " ساعت و " + nu.toPersianNumber(minute) + " دقیقه";

            } else
                duration = " ";

        } catch (Exception e) {
        }
        return duration;

    }

    /**
     * Three-letter English day abbreviation to a 1..7 index starting at Saturday (Sat = 1, Fri =
     * 7). Unknown text gives 0.
     */
    public static int getDayOfWeek(String day) {
        int dayWeek = 0;
        switch (day) {
            case "Sat":
                dayWeek = 1;
                break;
            case "Sun":
                dayWeek = 2;
                break;
            case "Mon":
                dayWeek = 3;
                break;
            case "Tue":
                dayWeek = 4;
                break;
            case "Wed":
                dayWeek = 5;
                break;
            case "Thu":
                dayWeek = 6;
                break;
            case "Fri":
                dayWeek = 7;
                break;

        }
        return dayWeek;
    }

    /**
     * Same day keys as getDayOfWeek, returning Persian day names. Unknown keys give a single
     * space.
     */
    public static String getDayOfWeekPersian(String day) {
        String dayWeek = " ";
        switch (day) {
            case "Sat":
                dayWeek = "شنبه";
                break;
            case "Sun":
                dayWeek = "یکشنبه";
                break;
            case "Mon":
                dayWeek = "دوشنبه";
                break;
            case "Tue":
                dayWeek = "سه شنبه";
                break;
            case "Wed":
                dayWeek = "چهارشنبه";
                break;
            case "Thu":
                dayWeek = "پنج شنبه";
                break;
            case "Fri":
                dayWeek = "جمعه";
                break;

        }
        return dayWeek;
    }

    /**
     * Takes the 1..7 Saturday-first index produced by getDayOfWeek. Numbers outside that range
     * give a single space.
     */
    public static String getDayWeekPersian(int day) {
        String dayWeek = " ";
        switch (day) {
            case 1:
                dayWeek = "شنبه";
                break;
            case 2:
                dayWeek = "یکشنبه";
                break;
            case 3:
                dayWeek = "دوشنبه";
                break;
            case 4:
                dayWeek = "سه شنبه";
                break;
            case 5:
                dayWeek = "چهارشنبه";
                break;
            case 6:
                dayWeek = "پنج شنبه";
                break;
            case 7:
                dayWeek = "جمعه";
                break;

        }
        return dayWeek;
    }

    /**
     * Reads the first four characters as "HHmm" and inserts a colon: "0930" becomes "09:30".
     * Anything after the fourth character is ignored, and shorter input throws
     * StringIndexOutOfBoundsException.
     */
    public static String formatTime(String date) {
        String time = " ";
        time = date.substring(0, 2)
                + ":" +
                date.substring(2, 4);
        return time;
    }

    /**
     * Substring tests in order ADL, CHD, INF, so the first code found wins. Anything else yields a
     * single space.
     */
    public static String getPersianAgeType(String ageType) {
        String age = " ";
        if (ageType.contains("ADL"))
            age = "بزرگسال";
        else if (ageType.contains("CHD"))
            age = "کودک";
        else if (ageType.contains("INF"))
            age = "نوزاد";

        return age;
    }

    /**
     * Hotel facility id to icon. Several ids share an icon, and unknown ids get the wifi-off icon,
     * so the result is never 0.
     */
    public static int getAttrHotelIcon(int id) {

        int icon = 0;

        switch (id) {

            case 1:
                icon = R.drawable.ic_local_dining_black_24dp;
                break;
            case 2:
                icon = R.drawable.ic_filter_vintage_black_24dp;
                break;
            case 3:
                icon = R.drawable.lobby;
                break;
            case 4:
                icon = R.drawable.ic_elevator;
                break;
            case 5:
                icon = R.drawable.ic_speech;
                break;
            case 6:
                icon = R.drawable.ic_speech;
                break;
            case 7:
                icon = R.drawable.ic_whatshot_black_24dp;
                break;
            case 8:
                icon = R.drawable.ic_fitness_center_black_24dp;
                break;
            case 9:
                icon = R.drawable.ic_local_laundry_service_black_24dp;
                break;
            case 10:
                icon = R.drawable.ic_mosque;
                break;
            case 11:
                icon = R.drawable.ic_scissors_and_comb;
                break;
            case 12:
                icon = R.drawable.ic_atm;
                break;
            case 13:
                icon = R.drawable.ic_tennis;
                break;
            case 14:
                icon = R.drawable.ic_local_cafe_black_24dp;
                break;
            case 15:
                icon = R.drawable.ic_red_cross;
                break;
            case 16:
                icon = R.drawable.ic_eight_ball_billiards;
                break;
            case 17:
                icon = R.drawable.ic_local_parking_black_24dp;
                break;
            case 18:
                icon = R.drawable.ic_signal_wifi_off_black;
                break;
            case 19:
                icon = R.drawable.ic_wifi_black_24dp;
                break;
            case 20:
                icon = R.drawable.ic_pool_black_24dp;
                break;
            case 21:
                icon = R.drawable.ic_local_grocery_store_black_24dp;
                break;
            case 22:
                icon = R.drawable.ic_kitchen_black_24dp;
                break;
            case 23:
                icon = R.drawable.ic_aircondition_hotel;
                break;
            case 24:
                icon = R.drawable.ic_hairdryer;
                break;
            case 25:
                icon = R.drawable.ic_tv_black_24dp;
                break;
            case 26:
                icon = R.drawable.ic_local_phone_black_24dp;
                break;
            case 27:
                icon = R.drawable.ic_moneybox;
                break;
            case 28:
                icon = R.drawable.ic_toilet_paper;
                break;
            case 29:
                icon = R.drawable.ic_toilet;
                break;
            case 30:
                icon = R.drawable.ic_batthroom;
                break;
            case 31:
                icon = R.drawable.ic_daily_service;
                break;
            case 32:
                icon = R.drawable.ic_chef_cooking;
                break;
            case 33:
                icon = R.drawable.ic_sofa;
                break;
            case 34:
                icon = R.drawable.ic_wifi_black_24dp;
                break;
            case 35:
                icon = R.drawable.ic_wifi_black_24dp;
                break;
            case 36:
                icon = R.drawable.ic_toaster;
                break;
            case 37:
                icon = R.drawable.ic_access_time_black_24dp;
                break;
            case 38:
                icon = R.drawable.ic_access_time_black_24dp;
                break;
            case 39:
                icon = R.drawable.ic_directions_car_black_24dp;
                break;
            case 40:
                icon = R.drawable.ic_alarm_black_24px;
                break;
            case 41:
                icon = R.drawable.ic_house;
                break;
            case 42:
                icon = R.drawable.ic_signal_wifi_off_black;
                break;
            case 43:
                icon = R.drawable.ic_gas;
                break;
            case 44:
                icon = R.drawable.ic_power_black_24dp;
                break;
            case 45:
                icon = R.drawable.ic_drop_silhouette;
                break;
            case 46:
                icon = R.drawable.ic_vacuum_machine;
                break;
            case 47:
                icon = R.drawable.ic_electric_iron;
                break;
            case 48:
                icon = R.drawable.ic_cabinet;
                break;
            case 49:
                icon = R.drawable.ic_dishwasher;
                break;
            case 50:
                icon = R.drawable.ic_washing_machine;
                break;
            case 51:
                icon = R.drawable.ic_microwave_oven;
                break;
            case 52:
                icon = R.drawable.ic_thermo_flask;
                break;
            case 53:
                icon = R.drawable.ic_wedding;
                break;
            default:
                icon = R.drawable.ic_signal_wifi_off_black;
                break;


        }


        return icon;
    }

    /**
     * Covers only the room-level subset of the facility ids used by getAttrHotelIcon. Id 23 uses a
     * different air-conditioning drawable from the hotel version, and every id not listed,
     * including ones the hotel lookup knows, gets the wifi-off icon.
     */
    public static int getAttrRoomIcon(int id) {

        int icon = 0;

        switch (id) {

            case 22:
                icon = R.drawable.ic_kitchen_black_24dp;
                break;
            case 23:
                icon = R.drawable.ic_aircondition;
                break;
            case 24:
                icon = R.drawable.ic_hairdryer;
                break;
            case 25:
                icon = R.drawable.ic_tv_black_24dp;
                break;
            case 26:
                icon = R.drawable.ic_local_phone_black_24dp;
                break;
            case 27:
                icon = R.drawable.ic_moneybox;
                break;
            case 29:
                icon = R.drawable.ic_toilet;
                break;
            case 30:
                icon = R.drawable.ic_batthroom;
                break;
            case 31:
                icon = R.drawable.ic_daily_service;
                break;
            case 33:
                icon = R.drawable.ic_sofa;
                break;
            case 34:
                icon = R.drawable.ic_wifi_black_24dp;
                break;
            case 35:
                icon = R.drawable.ic_wifi_black_24dp;
                break;
            case 36:
                icon = R.drawable.ic_toaster;
                break;
            default:
                icon = R.drawable.ic_signal_wifi_off_black;
                break;
        }
        return icon;
    }

    /**
     * Returns true only for SUCCESS. Every other status returns false without showing any
     * resolution dialog, whether or not the user could fix it.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {

            }
            return false;
        }
        return true;
    }


    /**
     * Airport code to map coordinates. Matching is by substring, tested in the order written, so
     * input such as "THR (Tehran)" still resolves and the first code found wins. Unknown input
     * returns (0, 0), a position none of the listed airports uses, which callers can test for.
     */
    public static LatLng getLocationAirport(String code) {

        if (code.contains("THR")) {
            return new LatLng(35.689564, 51.312809);
        } else if (code.contains("ABD")) {
            return new LatLng(30.364116, 48.226535);
        } else if (code.contains("ACP")) {
            return new LatLng(37.347528, 46.144387);
        } else if (code.contains("ADU")) {
            return new LatLng(38.324311, 48.421479);
        } else if (code.contains("AEU")) {
            return new LatLng(25.878863, 55.025258);
        } else if (code.contains("AFZ")) {
            return new LatLng(36.171825, 57.603384);
        } else if (code.contains("AJK")) {
            return new LatLng(34.134930, 49.842527);
        } else if (code.contains("AKW")) {
            return new LatLng(30.745936, 49.674146);
        } else if (code.contains("AWZ")) {
            return new LatLng(31.342592, 48.747087);
        } else if (code.contains("AZD")) {
            return new LatLng(31.902968, 54.282825);
        } else if (code.contains("BBL")) {
            return new LatLng(36.635360, 53.195562);
        } else if (code.contains("BDH")) {
            return new LatLng(26.530654, 54.828073);
        } else if (code.contains("BJB")) {
            return new LatLng(37.489916, 57.308464);
        } else if (code.contains("BND")) {
            return new LatLng(27.210617, 56.368601);
        } else if (code.contains("AUS")) {
            return new LatLng(36.655344, 52.348772);
        } else if (code.contains("BUZ")) {
            return new LatLng(28.957845, 50.825021);
        } else if (code.contains("BXR")) {
            return new LatLng(29.082082, 58.449822);
        } else if (code.contains("CKT")) {
            return new LatLng(36.4881, 61.07);
        } else if (code.contains("CQD")) {
            return new LatLng(32.2972, 50.8422);
        } else if (code.contains("DEF")) {
            return new LatLng(32.4388, 48.3847);
        } else if (code.contains("FAZ")) {
            return new LatLng(28.8903, 53.7247);
        } else if (code.contains("GBT")) {
            return new LatLng(36.9084, 54.4104);
        } else if (code.contains("GCH")) {
            return new LatLng(30.336746, 50.830441);
        } else if (code.contains("GSM")) {
            return new LatLng(26.7595, 55.908);
        } else if (code.contains("GZW")) {
            return new LatLng(36.2419, 50.0492);
        } else if (code.contains("HDM")) {
            return new LatLng(34.8671, 48.5373);
        } else if (code.contains("IAQ")) {
            return new LatLng(29.8407, 50.2721);
        } else if (code.contains("IFN")) {
            return new LatLng(32.7582, 51.8793);
        } else if (code.contains("IHR")) {
            return new LatLng(27.227964, 60.717674);
        } else if (code.contains("IIL")) {
            return new LatLng(33.5865, 46.3993);
        } else if (code.contains("JRM")) {
            return new LatLng(28.5871, 53.5819);
        } else if (code.contains("JWN")) {
            return new LatLng(36.7732, 48.3690);
        } else if (code.contains("JYR")) {
            return new LatLng(28.7299, 57.6718);
        } else if (code.contains("KER")) {
            return new LatLng(30.2588, 56.9616);
        } else if (code.contains("KHD")) {
            return new LatLng(33.4386, 48.2808);
        } else if (code.contains("KHK")) {
            return new LatLng(29.2612, 50.3231);
        } else if (code.contains("KHY")) {
            return new LatLng(38.4292, 44.9714);
        } else if (code.contains("KIH")) {
            return new LatLng(26.5318, 53.9717);
        } else if (code.contains("KLM")) {
            return new LatLng(37.383774, 55.451073);
        } else if (code.contains("KNR")) {
            return new LatLng(27.8146, 52.3584);
        } else if (code.contains("KSH")) {
            return new LatLng(34.3559, 47.1451);
        } else if (code.contains("LFM")) {
            return new LatLng(27.3727, 53.1900);
        } else if (code.contains("LVP")) {
            return new LatLng(26.8108, 53.3530);
        } else if (code.contains("MHD")) {
            return new LatLng(36.2272, 59.6416);
        } else if (code.contains("MRX")) {
            return new LatLng(30.5497, 49.1529);
        } else if (code.contains("NSH")) {
            return new LatLng(36.6613, 51.4694);
        } else if (code.contains("OMH")) {
            return new LatLng(37.6676, 45.0690);
        } else if (code.contains("PFQ")) {
            return new LatLng(39.6033, 47.8826);
        } else if (code.contains("RAS")) {
            return new LatLng(37.3221, 49.6196);
        } else if (code.contains("RJN")) {
            return new LatLng(30.2969, 56.0567);
        } else if (code.contains("RZR")) {
            return new LatLng(36.9091, 50.6812);
        } else if (code.contains("SDG")) {
            return new LatLng(35.2444, 47.0084);
        } else if (code.contains("SRY")) {
            return new LatLng(36.6358, 53.1968);
        } else if (code.contains("SXI")) {
            return new LatLng(25.9095, 54.5394);
        } else if (code.contains("SYJ")) {
            return new LatLng(29.5506, 55.6650);
        } else if (code.contains("SYZ")) {
            return new LatLng(29.5461, 52.5900);
        } else if (code.contains("TBZ")) {
            return new LatLng(38.1229, 46.2443);
        } else if (code.contains("TCX")) {
            return new LatLng(33.6563, 56.9014);
        } else if (code.contains("XBJ")) {
            return new LatLng(32.8991, 59.2550);
        } else if (code.contains("YES")) {
            return new LatLng(30.6998, 51.5528);
        } else if (code.contains("ZAH")) {
            return new LatLng(29.4757, 60.9006);
        } else if (code.contains("ZBR")) {
            return new LatLng(25.4403, 60.3675);
        } else if (code.contains("RUD")) {
            return new LatLng(36.424648, 55.103767);
        } else if (code.contains("PGU")) {
            return new LatLng(27.383676, 52.734865);
        }else if (code.contains("NUJ")) {
            return new LatLng(35.211500, 48.653301);
        }else if (code.contains("KSN")) {
            return new LatLng(33.894414, 51.569931);
        }


        return new LatLng(0, 0);

    }

    /**
     * Same code list and substring matching as getLocationAirport, returning a Persian airport
     * name. Unknown codes, and two known ones, give a single space.
     */
    public static String getNameAirport(String code) {

        if (code.contains("THR")) {
            return "فرودگاه مهرآباد";
        } else if (code.contains("ABD")) {
            return "فرودگاه بین المللی آبادان";
        } else if (code.contains("ACP")) {
            return "فرودگاه سهند";
        } else if (code.contains("ADU")) {
            return "فرودگاه اردبیل";
        } else if (code.contains("AEU")) {
            return "فرودگاه ابوموسی";
        } else if (code.contains("AFZ")) {
            return "فرودگاه سبزوار";
        } else if (code.contains("AJK")) {
            return "فرودگاه اراک";
        } else if (code.contains("AKW")) {
            return "فرودگاه آغاجاری";
        } else if (code.contains("AWZ")) {
            return "فرودگاه بین المللی اهواز";
        } else if (code.contains("AZD")) {
            return "فرودگاه شهید صدوقی یزد";
        } else if (code.contains("BBL")) {
            return "فرودگاه بابلسر";
        } else if (code.contains("BDH")) {
            return "فرودگاه بندرلنگه";
        } else if (code.contains("BJB")) {
            return "فرودگاه بجنورد";
        } else if (code.contains("BND")) {
            return "فرودگاه بین المللی بندرعباس";
        } else if (code.contains("AUS")) {
            return " ";
        } else if (code.contains("BUZ")) {
            return "فرودگاه بوشهر";
        } else if (code.contains("BXR")) {
            return "فرودگاه بم";
        } else if (code.contains("CKT")) {
            return "فرودگاه سرخس";
        } else if (code.contains("CQD")) {
            return "فرودگاه شهرکرد";
        } else if (code.contains("DEF")) {
            return "فرودگاه دزفول";
        } else if (code.contains("FAZ")) {
            return "فرودگاه فسا";
        } else if (code.contains("GBT")) {
            return "فرودگاه گرگان";
        } else if (code.contains("GCH")) {
            return "فرودگاه گچساران";
        } else if (code.contains("GSM")) {
            return "فرودگاه دیرستان";
        } else if (code.contains("GZW")) {
            return "فرودگاه قزوین";
        } else if (code.contains("HDM")) {
            return "فرودگاه همدان";
        } else if (code.contains("IAQ")) {
            return "فرودگاه بهرگان";
        } else if (code.contains("IFN")) {
            return "فرودگاه شهید بهشتی اصفهان";
        } else if (code.contains("IHR")) {
            return "فرودگاه ایرانشهر";
        } else if (code.contains("IIL")) {
            return "فرودگاه شهدای ایلام";
        } else if (code.contains("JRM")) {
            return "فرودگاه جهرم";
        } else if (code.contains("JWN")) {
            return "فرودگاه زنجان";
        } else if (code.contains("JYR")) {
            return "فرودگاه جیرفت";
        } else if (code.contains("KER")) {
            return "فرودگاه بین المللی کرمان";
        } else if (code.contains("KHD")) {
            return "فرودگاه خرم آباد";
        } else if (code.contains("KHK")) {
            return "فرودگاه خارک";
        } else if (code.contains("KHY")) {
            return "فرودگاه خوی";
        } else if (code.contains("KIH")) {
            return "فرودگاه بین المللی کیش";
        } else if (code.contains("KLM")) {
            return "فرودگاه کلاله";
        } else if (code.contains("KNR")) {
            return "فرودگاه توحید جم";
        } else if (code.contains("KSH")) {
            return "فرودگاه بین اللملی کرمانشاه";
        } else if (code.contains("LFM")) {
            return "فرودگاه لامرد";
        } else if (code.contains("LVP")) {
            return "فرودگاه لاوان";
        } else if (code.contains("MHD")) {
            return "فرودگاه بین المللی شهید هاشمی نژاد مشهد";
        } else if (code.contains("MRX")) {
            return "فرودگاه ماهشهر";
        } else if (code.contains("NSH")) {
            return "فرودگاه نوشهر";
        } else if (code.contains("OMH")) {
            return "فرودگاه بین المللی ارومیه";
        } else if (code.contains("PFQ")) {
            return "فرودگاه پارس آباد مغان";
        } else if (code.contains("RAS")) {
            return "فرودگاه سردار جنگل رشت";
        } else if (code.contains("RJN")) {
            return "فرودگاه رفسنجان";
        } else if (code.contains("RZR")) {
            return "فرودگاه رامسر";
        } else if (code.contains("SDG")) {
            return "فرودگاه سنندج";
        } else if (code.contains("SRY")) {
            return "فرودگاه بین المللی دشت ناز ساری";
        } else if (code.contains("SXI")) {
            return "فرودگاه جزیره سیری";
        } else if (code.contains("SYJ")) {
            return "فرودگاه سیرجان";
        } else if (code.contains("SYZ")) {
            return "فرودگاه بین المللی شهید دستغیب شیراز";
        } else if (code.contains("TBZ")) {
            return "فرودگاه شهید مدنی تبریز";
        } else if (code.contains("TCX")) {
            return "فرودگاه طبس";
        } else if (code.contains("XBJ")) {
            return "فرودگاه بیرجند";
        } else if (code.contains("YES")) {
            return "فرودگاه یاسوج";
        } else if (code.contains("ZAH")) {
            return "فرودگاه بین المللی زاهدان";
        } else if (code.contains("ZBR")) {
            return "فرودگاه کنارک";
        } else if (code.contains("RUD")) {
            return "فرودگاه شاهرود";
        } else if (code.contains("PGU")) {
            return "فرودگاه خلیج فارس عسلویه";
        } else if (code.contains("NUJ")) {
            return " ";
        }else if (code.contains("KSN")) {
            return "فرودگاه کاشان";
        }


        return " ";

    }

    /**
     * Reverse of the airport lookups: an exact Persian city name gives its airport code. Spelling
     * must match exactly, including letter forms, and anything else returns the literal
     * "notFound". Some codes returned here have no entry in getLocationAirport or getNameAirport.
     */
    public static String getNameCityFlight(String name) {
        String code = "notFound";
        if (name.equals("اراک"))
            code = "AJK";
        else if (name.equals("اردبيل"))
            code = "ADU";
        else if (name.equals("اروميه"))
            code = "OMH";
        else if (name.equals("ايرانشهر"))
            code = "IHR";
        else if (name.equals("ايلام"))
            code = "IIL";
        else if (name.equals("آبادان"))
            code = "ABD";
        else if (name.equals("بجنورد"))
            code = "BJB";
        else if (name.equals("بم"))
            code = "BXR";
        else if (name.equals("بندر لنگه"))
            code = "BDH";
        else if (name.equals("بوشهر"))
            code = "BUZ";
        else if (name.equals("بيرجند"))
            code = "XBJ";
        else if (name.equals("جيرفت"))
            code = "JYR";
        else if (name.equals("چابهار"))
            code = "ZBR";
        else if (name.equals("خارک"))
            code = "KHK";
        else if (name.equals("خرم آباد"))
            code = "KHD";
        else if (name.equals("خوي"))
            code = "KHY";
        else if (name.equals("دزفول"))
            code = "DEF";
        else if (name.equals("رامسر"))
            code = "RZR";
        else if (name.equals("رشت"))
            code = "RAS";
        else if (name.equals("رفسنجان"))
            code = "RJN";
        else if (name.equals("زابل"))
            code = "ACZ";
        else if (name.equals("زاهدان"))
            code = "ZAH";
        else if (name.equals("زنجان"))
            code = "JWN";
        else if (name.equals("ساري"))
            code = "SRY";
        else if (name.equals("سبزوار"))
            code = "AFZ";
        else if (name.equals("سنندج"))
            code = "SDG";
        else if (name.equals("سهند"))
            code = "ACP";
        else if (name.equals("سيرجان"))
            code = "SYJ";
        else if (name.equals("شهرکرد"))
            code = "CQD";
        else if (name.equals("شاهرود"))
            code = "RUD";
        else if (name.equals("طبس"))
            code = "TCX";
        else if (name.equals("عسلويه"))
            code = "PGU";
        else if (name.equals("قشم"))
            code = "GSM";
        else if (name.equals("کاشان"))
            code = "KSN";
        else if (name.equals("کرمان"))
            code = "KER";
        else if (name.equals("کرمانشاه"))
            code = "KSH";
        else if (name.equals("کيش"))
            code = "KIH";
        else if (name.equals("گچساران"))
            code = "GCH";
        else if (name.equals("گرگان"))
            code = "GBT";
        else if (name.equals("لار"))
            code = "LRR";
        else if (name.equals("لامرد"))
            code = "LFM";
        else if (name.equals("ماهشهر"))
            code = "MRX";
        else if (name.equals("نوشهر"))
            code = "NSH";
        else if (name.equals("همدان"))
            code = "HDM";
        else if (name.equals("ياسوج"))
            code = "YES";
        else if (name.equals("يزد"))
            code = "AZD";
        else if (name.equals("تهران"))
            code = "THR";
        else if (name.equals("اهواز"))
            code = "AWZ";
        else if (name.equals("شیراز"))
            code = "SYZ";
        else if (name.equals("مشهد"))
            code = "MHD";
        else if (name.equals("بندر عباس"))
            code = "BND";
        else if (name.equals("اصفهان"))
            code = "IFN";
        else if (name.equals("تبریز"))
            code = "TBZ";
        return code;
    }

    /**
     * Counts nights between two dates given as "yyyy-MM-dd" or "yyyy/MM/dd", optionally followed
     * by a "T…" time part, which is dropped. Example: "2023-03-01T14:00" to "2023/03/04" gives 3.
     * A check-out before check-in gives a negative count. If the zone's UTC offset changes between
     * the dates, the hour of difference is also absorbed by the rounding.
     */
    public static int computeNights(String checkIn, String checkOut) {
        if (checkIn.contains("/"))
            checkIn = checkIn.replace("/", "-");
        if (checkOut.contains("/"))
            checkOut = checkOut.replace("/", "-");
        if (checkIn.contains("T")) {
            checkIn = checkIn.split("T")[0];
        }
        if (checkOut.contains("T")) {
            checkOut = checkOut.split("T")[0];
        }
        // Both calendars keep the time of day they were created with; only year, month and day are
        // replaced below. Their difference is the day span plus the few milliseconds between the
        // two getInstance calls, which the rounding drops.
        Calendar beginCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        Calendar finishCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        // Calendar months are 0-based, so the parsed month is reduced by one. The three-argument
        // set leaves the hour and minute from getInstance in place.
        beginCalendar.set(Integer.valueOf(checkIn.split("-")[0]), Integer.valueOf(checkIn.split("-")[1]) - 1, Integer.valueOf(checkIn.split("-")[2]));
        finishCalendar.set(Integer.valueOf(checkOut.split("-")[0]), Integer.valueOf(checkOut.split("-")[1]) - 1, Integer.valueOf(checkOut.split("-")[2]));
        // 86400000 ms is one day, and the quotient is rounded to the nearest whole day.
        return (int) Math.round((finishCalendar.getTimeInMillis() - beginCalendar.getTimeInMillis()) / (86400000.0));
    }

    /**
     * Builds a four-ring spinner. Each image turns a full 360 degrees, starting 45 degrees apart
     * (0, 45, 90, 135), in alternating directions and over different periods (2.6 s, 2.2 s, 2.4 s,
     * 2.0 s), so the rings drift relative to each other. Each animator repeats indefinitely. The
     * caller must start the returned set and cancel it; earlier sets are only dropped from the
     * static field, not stopped.
     */
    public static AnimatorSet setLoadingAnimation(ImageView img1, ImageView img2, ImageView img3, ImageView img4) {

        animatorSet = new AnimatorSet();
        anim_oval1 = ObjectAnimator.ofFloat(img1, "rotation", 0f, 360).setDuration(2600);
        anim_oval2 = ObjectAnimator.ofFloat(img2, "rotation", 45f, -315).setDuration(2200);
        anim_oval3 = ObjectAnimator.ofFloat(img3, "rotation", 90, 450).setDuration(2400);
        anim_oval4 = ObjectAnimator.ofFloat(img4, "rotation", 135, -225).setDuration(2000);
        anim_oval1.setRepeatCount(ObjectAnimator.INFINITE);
        anim_oval2.setRepeatCount(ObjectAnimator.INFINITE);
        anim_oval3.setRepeatCount(ObjectAnimator.INFINITE);
        anim_oval4.setRepeatCount(ObjectAnimator.INFINITE);
        // The linear interpolator is applied to every child, which keeps the rotation at constant
        // speed across repeats. The returned set is new on each call and is not started here.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(anim_oval1, anim_oval2, anim_oval3, anim_oval4);
        return animatorSet;
    }

    /**
     * Long-duration Snackbar with no action, unlike showSnackBarMessage.
     */
    public static void ShowSnackBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Converts a Gregorian date ("yyyy-MM-dd" or "yyyy/MM/dd", with or without a "T…" time) to a
     * Jalali "yyyy/MM/dd" string. Empty input returns a single space before any parsing. Other
     * malformed input throws.
     */
    public static String getPersianDate(String date) {
        String persianDate = " ";
        if (date.isEmpty())
            return persianDate;
        else {
            mPersianCalendar = new CalendarTool();
            // Appending a time part lets the date always be taken as split("T")[0], whether or not
            // one was supplied.
            if (!date.contains("T"))
                date = date + "T00:00:00";
            if (date.contains("/"))
                date = date.replace("/", "-");
            mPersianCalendar.setGregorianDate(Integer.valueOf(date.split("T")[0].split("-")[0])
                    , Integer.valueOf(date.split("T")[0].split("-")[1])
                    , Integer.valueOf(date.split("T")[0].split("-")[2]));
            // The year is taken from the converter's date text, while month and day come from
            // their getters and are zero-padded with fixMonthDayFormat, so the result is always
            // two-digit.
            persianDate = mPersianCalendar.getIranianDate().split("/")[0]
                    + "/" +
                    fixMonthDayFormat(String.valueOf(mPersianCalendar.getIranianMonth()))
                    + "/" +
                    fixMonthDayFormat(String.valueOf(mPersianCalendar.getIranianDay()));

            return persianDate;
        }

    }

    /**
     * Converts a Jalali "yyyy-MM-dd" or "yyyy/MM/dd" date to Gregorian "yyyy-MM-dd", zero-padding
     * month and day. The date must not carry a "T…" time part. The shared converter is reused and
     * left set to this date. Empty or malformed input throws.
     */
    public static String getGregorianDate(String date) {
        String gregorianDate = " ";
        if (date.contains("/"))
            date = date.replace("/", "-");
        mPersianCalendar.setIranianDate(Integer.valueOf(date.split("-")[0])
                , Integer.valueOf(date.split("-")[1])
                , Integer.valueOf(date.split("-")[2]));
        // The converter's Gregorian text is split on "/" and single-digit parts are padded: a
        // month of "3" becomes "03".
        String month = mPersianCalendar.getGregorianDate().split("/")[1].length() == 1 ?
                "0" + mPersianCalendar.getGregorianDate().split("/")[1]
                : mPersianCalendar.getGregorianDate().split("/")[1];
        String day = mPersianCalendar.getGregorianDate().split("/")[2].length() == 1 ?
                "0" + mPersianCalendar.getGregorianDate().split("/")[2]
                : mPersianCalendar.getGregorianDate().split("/")[2];
        gregorianDate = mPersianCalendar.getGregorianDate().split("/")[0] + "-"
                + month + "-"
                + day;
        return gregorianDate;
    }

    /**
     * Maps a Persian city name to the English place name passed on for location lookups. Matching
     * is exact. Many smaller places, and every unknown name, resolve to "Rasht" or to another
     * listed city's value rather than their own.
     */
    public static String getGeoCityCode(String codeName) {
        String code = "Rasht";
        switch (codeName) {
            case "یزد":
                code = "Yazd";
                break;
            case "اصفهان":
                code = "Esfahan";
                break;
            case "تهران":
                code = "Tehran";
                break;
            case "کیش":
                code = "Kish";
                break;
            case "قشم":
                code = "Qeshm";
                break;
            case "شیراز":
                code = "Shiraz";
                break;
            case "مشهد":
                code = "Mashhad";
                break;
            case "کاشان":
                code = "Kashan";
                break;
            case "تبریز":
                code = "Tabriz";
                break;
            case "قم":
                code = "Qom";
                break;
            case "رامسر":
                code = "Ramsar";
                break;
            case "بندرانزلی":
                code = "Bandar-e Anzali";
                break;
            case "چالوس":
                code = "Chalus";
                break;
            case "ارومیه":
                code = "Orumiyeh";
                break;
            case "همدان":
                code = "Hamedan";
                break;
            case "رشت":
                code = "Rasht";
                break;
            case "قزوین":
                code = "Qazvin";
                break;
            case "اردبیل":
                code = "Ardabil";
                break;
            case "آستارا":
                code = "Astara";
                break;
            case "بوشهر":
                code = "Bandar Bushehr";
                break;
            case "کرمانشاه":
                code = "Kermanshah";
                break;
            case "بندرعباس":
                code = "Bandar Abbas";
                break;
            case "زنجان":
                code = "Zanjan";
                break;
            case "کلاردشت":
                code = "Rasht";
                break;
            case "دریاکنار":
                code = "Mashhad";
                break;
            case "متل قو":
                code = "Mashhad";
                break;
            case "بابلسر":
                code = "Mashhad";
                break;
            case "گرگان":
                code = "Gorgan";
                break;
            case "کرمان":
                code = "Kerman";
                break;
            case "اهواز":
                code = "ahvaz";
                break;
            case "نور":
                code = "Rasht";
                break;
            case "ساری":
                code = "Shari-i-Tajan";
                break;
            case "تنکابن":
                code = "Tonekabon";
                break;
            case  "لاهیجان":
                code = "Astaneh-ye Ashrafiyeh";
                break;
            case "شهرکرد":
                code = "Shahr-e Kord";
                break;
            case "آبادان":
                code = "Abadan";
                break;
            case "بانه":
                code = "Baneh";
                break;
            case "چابهار":
                code = "Chah Bahar";
                break;
            case "خرم آباد":
                code = "Khorramabad";
                break;
            case "فریدون کنار":
                code = "Shahrak-e Dāneshgāh";
                break;
            case "چابکسر":
                code = "Rudsar";
                break;
            case "رودسر":
                code = "Rudsar";
                break;
            case "لنگرود":
                code = "Langerud";
                break;
            case "اراک":
                code = "Mashhad";
                break;
            case "ماهان":
                code = "Karaj";
                break;
            case "کرج":
                code = "Karaj";
                break;
            case "جلفا":
                code = "Rasht";
                break;
            case "مریوان":
                code = "Rasht";
                break;
            case "سنندج":
                code = "Sanandaj";
                break;
            case "یاسوج":
                code = "Yasuj";
                break;
            case "شاهرود":
                code = "Shahrud";
                break;
            case "سمنان":
                code = "Semnan";
                break;
            case "بم":
                code = "Bam";
                break;
            case "بروجرد":
                code = "Borujerd";
                break;
            case "زاهدان":
                code = "Zahedan";
                break;
            case "خوی":
                code = "Khvoy";
                break;
            case "خلخال":
                code = "Rasht";
                break;
            case "مهاباد":
                code = "Mahabad";
                break;
            case "تالش":
                code = "Hashtpar";
                break;
            case "ماسال":
                code = "Rasht";
                break;
            case "دزفول":
                code = "Dezful";
                break;
            case "اردکان":
                code = "Ardakan";
                break;
            case "طالقان":
                code = "Rasht";
                break;
            case "ماهشهر":
                code = "Rasht";
                break;
            case "مشگین شهر":
                code = "Ostān-e Ardabīl";
                break;
            case "نیشابور":
                code = "Neyshabur";
                break; 
            case "مراغه":
                code = "Rasht";
                break; 
            case "فومن":
                code = "Rasht";
                break; 
            case "دیزین":
                code = "Rasht";
                break; 

            case "کلیبر":
                code = "Rasht";
                break; 
            
            case "نایین":
                code = "Rasht";
                break; 
               
            case "ایلام":
                code = "Ilam";
                break;

            case "علی آباد کتول":
                code = "Gorgan";
                break;

            case "ماکو":
                code = "Maku";
                break;

            case "بهشهر":
                code = "Behshahr";
                break;

            case "چمخاله":
                code = "Langerud";
                break;


            case "خور و بیابانک":
                code = "Rasht";
                break;

            case "گلپایگان":
                code = "Golpayegan";
                break;

            case "الیگودرز":
                code = "Aligudarz";
                break;

            case "بیرجند":
                code = "Birjand";
                break;

            case "داران":
                code = "Rasht";
                break;
            case "ماسوله":
                code = "Rasht";
                break;
            case "خوانسار":
                code = "Khvansar";
                break;
            case "آزادشهر":
                code = "Azadshahr";
                break;
            case "ابیانه":
                code = "Rasht";
                break;

            case "محلات":
                code = "Delijan";
                break;
            case "دهلران":
                code = "Dehloran";
                break;
            case "شوشتر":
                code = "Shushtar";
                break;
            case "طبس":
                code = "Tabas";
                break;
            case "عباس آباد":
                code = "Rasht";
                break;
            case "مینودشت":
                code = "Gonbad-e Qabus";
                break;
            case "مهریز":
                code = "Mehriz";
                break;
            case "سلمانشهر":
                code = "Rasht";
                break;
            case "ایزدشهر":
                code = "Rasht";
                break;
            case "کلاچای":
                code = "Rudsar";
                break;

            case "گناوه":
                code = "Bandar-e Ganaveh";
                break;
            case "کیاشهر":
                code = "Astaneh-ye Ashrafiyeh";
                break;
            case "سپیدان":
                code = "Rasht";
                break;
            case "مهدی شهر":
                code = "Semnan";
                break;

            case "تفت":
                code = "Taft";
                break;
            case "بافق":
                code = "Bafq";
                break;
            case "مرند":
                code = "Marand";
                break;
            case "شمشک":
                code = "Rasht";
                break;
            case "سیرجان":
                code = "Sirjan";
                break;
            case "میگون":
                code = "Rasht";
                break;
            case "بروجن":
                code = "Borujen";
                break;

            case "بجنورد":
                code = "Bojnurd";
                break;

            case "بسطام":
                code = "Rasht";
                break;
            case "سبزوار":
                code = "Sabzevar";
                break;
            case "دامغان":
                code = "Damghan";
                break;
            case "اردستان":
                code = "Ardestan";
                break;
            case "فیروزاباد":
                code = "Firuzabad";
                break;
            case "لار":
                code = "Rasht";
                break;
            case "سراب":
                code = "Hashtrud";
                break;
            case "استهبان":
                code = "Hārom";
                break;
            case "فسا":
                code = "Fasa";
                break;
            case "میناب":
                code = "Minab";
                break;
            case "خمین":
                code = "\tKhomeyn";
                break;
            case "فردوس":
                code = "Rasht";
                break;
            case "پاوه":
                code = "Paveh";
                break;
            case "لاریجان":
                code = "Rasht";
                break;
            case "مرزن آباد":
                code = "Chalus";
                break;
            case "رفسنجان":
                code = "Rafsanjan";
                break;

            case "کردکوی":
                code = "Māmā’ī";
                break;
            case "ساوه":
                code = "Saveh";
                break;
            case "اسکو":
                code = "Rasht";
                break;
            case "گچساران":
                code = "Do Gonbadan";
                break;
            case "گنبدکاووس":
                code = "Gonbad-e Qabus";
                break;
            case "عجب شیر":
                code = "Ajab Shir";
                break;
            case "عسلویه":
                code = "Chāh Gachī";
                break;
            case "میبد":
                code = "Meybod";
                break;
            case "نکا":
                code = "Neka";
                break;
            case "بابل":
                code = "Babol";
                break;
            case "پارس آباد":
                code = "Parsabad";
                break;

            case "دلیجان":
                code = "Delijan";
                break;
            case "بناب":
                code = "Bonab";
                break;
            case "هرمز":
                code = "Rasht";
                break;
            case "شیروان":
                code = "Rasht";
                break;
            case "بیجار":
                code = "Bijar";
                break;
            case "قروه":
                code = "Qorveh";
                break;
            case "نیاسر":
                code = "Rasht";
                break;
            case "تاکستان":
                code = "Takestan";
                break;
            case "آمل":
                code = "Amol";
                break;
            case "نمین":
                code = "Namin";
                break;
            case "رضوانشهر":
                code = "Bandar-e Anzali";
                break;
            case "صومعه سرا":
                code = "Rasht";
                break;
            case "سی سخت":
                code = "Rasht";
                break;
            case "میاندوآب":
                code = "Miandowab";
                break;
            case "کازرون":
                code = "Kazerun";
                break;
            case "جهرم":
                code = "Hārom";
                break;
            case "سقز":
                code = "Saqqez";
                break;
            case "بهبهان":
                code = "Behbahan";
                break;
            case "سلماس":
                code = "Salmas";
                break;
            case "برازجان":
                code = "Borazjan";
                break;
            case "اسالم":
                code = "Hashtpar";
                break;
            case "بندرامام خمینی":
                code = "Bandar Emām Khomeynī";
                break;
            case "خرمشهر":
                code = "Khorramshahr";
                break;    
            case "نمک آبرود":
                code = "Rasht";
                break;
            case "خزرشهر":
                code = "Rasht";
                break;
            case "سرخس":
                code = "Sarakhs";
                break;
            case "شهربابک":
                code = "Shahr-e Babak";
                break;
            case "داراب":
                code = "Darab";
                break;
            default:
                code = "Rasht";
                break;

        }
        return code;
    }

    /**
     * Weather condition id to icon, grouped by hundreds as the inline labels show. Ids within a
     * group can still get different icons, and any unlisted id falls back to the plain cloud icon,
     * so the result is never 0.
     */
    public static int getWeatherIcon(int id) {
        int icon = 0;

        switch (id) {
            // Thunderstorm
            case 200:
            case 201:
            case 202:
            case 210:
            case 211:
            case 212:
            case 221:
            case 230:
            case 231:
            case 232:
                icon = R.drawable.ic_cloud_lightning;
                break;
            // Drizzle
            case 300:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 301:
                icon = R.drawable.ic_cloud_drizzle;
                break;
            case 302:
                icon = R.drawable.ic_cloud_drizzle;
                break;
            case 310:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 311:
                icon = R.drawable.ic_cloud_drizzle;
                break;
            case 312:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 313:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 314:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 321:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;

            // Rain
            case 500:
                icon = R.drawable.ic_cloud_rain_alt;
                break;
            case 501:
                icon = R.drawable.ic_cloud_drizzle_alt;
                break;
            case 502:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 503:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 504:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 511:
                icon = R.drawable.ic_cloud_rain;
                break;

            case 520:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 521:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 522:
                icon = R.drawable.ic_cloud_rain;
                break;
            case 531:
                icon = R.drawable.ic_cloud_rain;
                break;

            // Snow
            case 600:
                icon = R.drawable.ic_cloud_snow_alt;
                break;
            case 601:
                icon = R.drawable.ic_cloud_snow_alt;
                break;
            case 602:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 611:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 612:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 615:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 616:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 620:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 621:
                icon = R.drawable.ic_cloud_snow;
                break;
            case 622:
                icon = R.drawable.ic_cloud_snow;
                break;

            // Atmosphere
            case 701:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 711:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 721:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 731:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 741:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 751:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 761:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 762:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 771:
                icon = R.drawable.ic_cloud_fog;
                break;
            case 781:
                icon = R.drawable.ic_cloud_fog;
                break;

            // Clear
            case 800:
                icon = R.drawable.ic_sun;
                break;

            // Clouds
            case 801:
                icon = R.drawable.ic_cloud_sun;
                break;
            case 802:
                icon = R.drawable.ic_cloud_sun;
                break;
            case 803:
                icon = R.drawable.ic_cloud_sun;
                break;
            case 804:
                icon = R.drawable.ic_cloud;
                break;

            // Extreme
            case 900:
                icon = R.drawable.ic_tornado;
                break;
            case 901:
                icon = R.drawable.ic_cloud;
                break;
            case 902:
                icon = R.drawable.ic_cloud;
                break;
            case 903:
                icon = R.drawable.ic_thermometer_zero;
                break;
            case 904:
                icon = R.drawable.ic_thermometer_100;
                break;
            case 905:
                icon = R.drawable.ic_wind;
                break;
            case 906:
                icon = R.drawable.ic_wind;
                break;

            // Additional
            case 951:
                icon = R.drawable.ic_wind;
                break;
            case 952:
                icon = R.drawable.ic_wind;
                break;
            case 953:
                icon = R.drawable.ic_wind;
                break;
            case 954:
                icon = R.drawable.ic_wind;
                break;
            case 955:
                icon = R.drawable.ic_wind;
                break;
            case 956:
                icon = R.drawable.ic_wind;
                break;
            case 957:
                icon = R.drawable.ic_wind;
                break;
            case 958:
                icon = R.drawable.ic_wind;
                break;
            case 959:
                icon = R.drawable.ic_wind;
                break;
            case 960:
                icon = R.drawable.ic_cloud_lightning;
                break;
            case 961:
                icon = R.drawable.ic_cloud_lightning;
                break;
            case 962:
                icon = R.drawable.ic_cloud_lightning;
                break;


            default:
                icon = R.drawable.ic_cloud;
        }
        return icon;
    }

    /**
     * Shows a one-off spotlight over target with an orange heading and a white subheading on a
     * dark translucent mask, in the "shabnam" font loaded straight from assets rather than through
     * the cache. The overlay closes on touch or back press. Any exception during building or
     * showing is swallowed and null is returned, so callers must handle a null result.
     */
    public static SpotlightView showCase(final Activity context, View target, String usageId, String headerText, String targetText) {
        SpotlightView spotlightView = null;
        try {
            spotlightView = new SpotlightView.Builder(context)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(false)
                    .performClick(true)
                    .fadeinTextDuration(400)
                    .headingTvColor(Color.parseColor("#FFA100"))
                    .headingTvSize(32)
                    .headingTvText(headerText)
                    .subHeadingTvColor(Color.parseColor("#ffffff"))
                    .subHeadingTvSize(16)
                    .subHeadingTvText(targetText)
                    .maskColor(Color.parseColor("#bb000000"))
                    .setTypeface(Typeface.createFromAsset(context.getAssets(), "shabnam.ttf"))
                    .target(target)
                    .lineAnimDuration(400)
                    .lineAndArcColor(Color.parseColor("#FFA100"))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .dismissOnBackPress(true)
                    .usageId(usageId) // UNIQUE ID
                    .show();
        } catch (Exception e) {

        }

        return spotlightView;
    }

    /**
     * Length of a Jalali month: months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 30
     * only when year % 4 equals the leap constant from AppConstants, otherwise 29.
     */
    public static int getKindOfMonth(int month, int year) {
        int num = 30;
        if (month >= 1 && month <= 6) {
            num = 31;
        } else if ((month >= 7 && month <= 11) || year % 4 == AppConstants.JALALI_LOOP_VALUE) {
            num = 30;
        } else
            num = 29;
        return num;
    }

    /**
     * Gregorian month length. February gets 29 days when year % 4 equals the Gregorian leap
     * constant from AppConstants, and 28 otherwise; no other leap rule is applied.
     */
    public static int getGregorianKindOfMonth(int month, int year) {
        int num = 30;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            num = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            num = 30;
        } else if (year % 4 == AppConstants.Gregorian_LOOP_VALUE) {
            num = 29;
        } else
            num = 28;
        return num;

    }

    /**
     * Remaps a 0..6 weekday index to a 1..7 index: 5 becomes 1, 6 becomes 2, 0 becomes 3, and 1..4
     * become 4..7.
     */
    public static int getPersianDayofWeek(int day) {
        int num = 1;
        if (day == 5) {
            num = 1;
        } else if (day == 6) {
            num = 2;
        } else if (day == 0) {
            num = 3;
        } else
            num = 3 + day;

        return num;
    }

    /**
     * Rotates a 0..6 index to 1..7: 6 becomes 1 and every other value moves up by two (0 becomes
     * 2, 5 becomes 7).
     */
    public static int getGregorianDayofWeek(int day) {
        int num = 1;
        if (day == 6) {
            num = 1;
        } else
            num = day + 2;

        return num;
    }

    /**
     * Same rotation as getGregorianDayofWeek but 0-based: 6 becomes 0 and 0..5 become 1..6.
     */
    public static int getGregorianDayofWeekForStartDay(int day) {
        int num = 0;
        if (day == 6) {
            num = 0;
        } else
            num = day + 1;

        return num;
    }

    /**
     * Pads exactly one-character input with a leading zero ("7" becomes "07"). Longer and empty
     * strings pass through unchanged.
     */
    public static String fixMonthDayFormat(String number) {
        if (number.length() == 1)
            number = "0" + number;
        return number;
    }

    /**
     * replace removes every '0' in the string, not just the leading one. "07" becomes "7", while
     * strings not starting with '0', such as "10", are left alone.
     */
    public static String removeMonthDayFormat(String number) {
        if (number.startsWith("0"))
            number = number.replace("0", "");
        return number;
    }

    /**
     * Works on a Calendar at the current time, setting the year and then the day of the year, and
     * returns the 1-based month. Example: day 32 falls in February, giving 2.
     */
    public static int convertDayofMonthToMonth(int dayOfMonth, int year) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, dayOfMonth);
        return cal.get(Calendar.MONTH) + 1;

    }

    /**
     * Jalali month for a day of the year. Values past the year's length (366 in a leap year, 365
     * otherwise) are wrapped once into the next year. Days 1 to 186 fall in 31-day blocks, 187 to
     * 336 in 30-day blocks, and the rest in month 12. Examples: 100 gives 4 and 187 gives 7. Zero
     * or negative input stays at 1.
     */
    public static int convertDayofJalaliYeartoMonth(int dayOfYear, int year) {
        int result = 1;

        if (isLeapIranian(year) && dayOfYear > 366) {
            dayOfYear = dayOfYear - 366;
        } else if (!isLeapIranian(year) && dayOfYear > 365) {
            dayOfYear = dayOfYear - 365;
        }

        if (dayOfYear > 31) {
            if (dayOfYear <= 62 && dayOfYear >= 32) {
                result = 2;
            } else if (dayOfYear <= 93 && dayOfYear >= 63) {
                result = 3;
            } else if (dayOfYear <= 124 && dayOfYear >= 94) {
                result = 4;
            } else if (dayOfYear <= 155 && dayOfYear >= 125) {
                result = 5;
            } else if (dayOfYear <= 186 && dayOfYear >= 156) {
                result = 6;
            } else if (dayOfYear <= 216 && dayOfYear >= 187) {
                result = 7;
            } else if (dayOfYear <= 246 && dayOfYear >= 217) {
                result = 8;
            } else if (dayOfYear <= 276 && dayOfYear >= 247) {
                result = 9;
            } else if (dayOfYear <= 306 && dayOfYear >= 277) {
                result = 10;
            } else if (dayOfYear <= 336 && dayOfYear >= 307) {
                result = 11;
            } else if (dayOfYear >= 337) {
                result = 12;
            }

        }


        return result;
    }

    /**
     * Returns the day of the month for a day of the year. For Gregorian it lets Calendar resolve
     * it; both branches set the same fields in the same order. For Jalali it mirrors
     * convertDayofJalaliYeartoMonth: days past the year end wrap once into the next year, which is
     * then used for the month-12 leap test.
     */
    public static int convertToMonthDay(int dayOfYear, int year, boolean isGregorian) {

        int result = 30;
        if (isGregorian) {
            Calendar cal = Calendar.getInstance();
            if (isLeapGregorian(year)) {
                cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
                cal.set(Calendar.YEAR, year);
            } else {
                cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
                cal.set(Calendar.YEAR, year);
            }
            return cal.get(Calendar.DAY_OF_MONTH);
        } else {

            if (isLeapIranian(year)) {
                if (dayOfYear > 366) {
                    dayOfYear = dayOfYear - 366;
                    year = year + 1;
                }
            } else if (dayOfYear > 365) {
                dayOfYear = dayOfYear - 365;
                year = year + 1;
            }

            if (dayOfYear >= 1 && dayOfYear <= 186) {

                // First half of the Jalali year: position inside a 31-day block, with a multiple
                // of 31 meaning day 31. Example: 62 gives 31 and 40 gives 9.
                if ((dayOfYear + 31) % 31 == 0) {
                    result = 31;
                } else {
                    result = (dayOfYear + 31) % 31;
                }
            } else if (dayOfYear > 186 && dayOfYear <= 336) {

                // Second block of 30-day months. A multiple of 30 leaves result at its starting
                // value of 30, which is the last day of that month. Example: 216 gives 30 and 200
                // gives 14.
                if ((dayOfYear - 186 + 30) % 30 == 0) {

                } else {
                    result = (dayOfYear - 186 + 30) % 30;
                }


            } else if (dayOfYear > 336) {
                // Month 12 in a leap year: day 366 keeps the starting value 30, and days past 366
                // give 0.
                if (year % 4 == AppConstants.JALALI_LOOP_VALUE) {
                    if (dayOfYear < 366) {
                        result = dayOfYear - 336;
                    } else if (dayOfYear == 366) {

                    } else {
                        result = 0;
                    }
                } else {
                    // Non-leap year: day 365 is the 29th of month 12, and anything beyond gives 0.
                    if (dayOfYear < 365) {
                        result = dayOfYear - 336;
                    } else if (dayOfYear == 365) {
                        result = 29;
                    } else {
                        result = 0;
                    }
                }
            } else {
                result = 0;
            }
        }

        return result;

    }

    /**
     * Inverse of the Jalali conversions above. Example: month 7 day 1 gives 0 * 30 + 186 + 1 =
     * 187, and month 12 day 5 gives 341. A month outside 1..12 yields 0.
     */
    public static int getJalaliDayOfYear(int day, int month, int year) {
        int dayOfYear = 0;

        if (month >= 1 && month <= 6) {
            dayOfYear = (month - 1) * 31 + day;
        } else if (month >= 7 && month <= 11) {
            dayOfYear = (month - 7) * 30 + 6 * 31 + day;
        } else if (month == 12) {
            if (isLeapIranian(year)) {
                if (day <= 366) {
                    dayOfYear = day + 336;
                }
            } else if (day <= 365) {
                dayOfYear = day + 336;
            }
        }

        return dayOfYear;
    }

    /**
     * Lets Calendar resolve the day of the year. month is 1-based here and converted to Calendar's
     * 0-based month. Out-of-range days roll over leniently into the next month.
     */
    public static int getGregorianDayOfYear(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * Leap years are decided only by year % 4 against the Jalali constant from AppConstants. Every
     * Jalali length calculation in this class goes through this value.
     */
    public static boolean isLeapIranian(int year) {

        return (year % 4 == AppConstants.JALALI_LOOP_VALUE);

    }

    /**
     * Gregorian counterpart, again only year % 4 compared with a constant from AppConstants.
     */
    public static boolean isLeapGregorian(int year) {
        return (year % 4 == AppConstants.Gregorian_LOOP_VALUE);
    }

    /**
     * 366 days for a leap year and 365 otherwise, in the chosen calendar, using the % 4 tests
     * above.
     */
    public static int totalDaysOfYear(boolean isGregorian, int year) {
        int result = 365;
        if (isGregorian) {
            if (!isLeapGregorian(year)) {
                result = 365;
            } else {
                result = 366;
            }
        } else {
            if (!isLeapIranian(year)) {
                result = 365;
            } else {
                result = 366;
            }
        }

        return result;
    }

    /**
     * When the two values are equal, b is returned, which is the same number.
     */
    public static int getMin(int a, int b) {
        return (a >= b) ? b : a;
    }

    /**
     * Only hour 23 is above 22, so only that hour gets the midnight offset. Every other hour,
     * including 0, gets the normal one.
     */
    public static int getVoteTimeOffset(int hour) {
        return hour > 22 ? AppConstants.VOTE_TIME_MIDNIGHT : AppConstants.VOTE_TIME;
    }


    /**
     * Sends a synthetic ACTION_UP at the view's (0, 0) with the same down and event time. This can
     * complete pending touch handling without a real tap. Exceptions from the view's handlers are
     * swallowed.
     */
    public static void touchView(View view) {
        long time = SystemClock.uptimeMillis();
        MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
        try {
            view.dispatchTouchEvent(motionEvent);
        } catch (Exception ignored) {
        }
    }

}
