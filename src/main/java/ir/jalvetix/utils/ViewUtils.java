package ir.jalvetix.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ir.jalvetix.R;
import ir.jalvetix.global.model.Configure;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.UserEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The older version's view and app helpers: network state, messages, dialogs, fragments, the
 * Persian (Shamsi) date the splash greets with, and the config the splash saves.
 */
public class ViewUtils {

    private static final String[] SHAMSI_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    public static int dpToPx(DisplayMetrics metrics, int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static void showSnackbar(View view, String message) {
        if (view != null && message != null)
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showMessage(String message, View view) {
        showSnackbar(view, message);
    }

    public static void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /** Adds the fragment over the given frame and keeps it on the back stack. */
    public static void addFragment(FragmentActivity activity, Fragment fragment, int frame) {
        activity.getSupportFragmentManager().beginTransaction().add(frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public static boolean checkPlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /** The city of the last location the home screen received, or "" when it is unknown. */
    public static String getCurrentCityName() {
        Location location = SearchSession.getLocation();
        if (location == null)
            return "";
        try {
            List<Address> addresses = new Geocoder(GlobalApplication.getAppContext(), new Locale("fa"))
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null ? "" : addresses.get(0).getLocality();
        } catch (Exception e) {
            return "";
        }
    }

    public static void onActivityResumed(Activity activity) {
        GlobalApplication application = (GlobalApplication) activity.getApplication();
        application.setCurrentActivity(activity);
    }

    /** Keeps the config for the next start and takes the call center's number from it. */
    public static void saveConfigure(Configure configure) {
        SessionHelper.setConfigure(configure);
        AppConfig.callCenterNumbers.clear();
        if (configure.getAlibabaTelSupport() != null && !configure.getAlibabaTelSupport().isEmpty())
            AppConfig.callCenterNumbers.add(configure.getAlibabaTelSupport());
    }

    public static void saveConfigs(Configure configure) {
        saveConfigure(configure);
    }

    /** The config has been saved: the cached data may be synced again with it. */
    public static void onConfigLoaded() {
        SessionHelper.setDataSynced(false);
    }

    /** Drops what the last run cached for the offline mode sync, so it is fetched again. */
    public static void clearCache() {
        SessionHelper.setDataSynced(false);
    }

    public static void showForceUpdateDialog(String message, final String updateUrl, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                        activity.finish();
                    }
                }).show();
    }

    public static void showUpdateDialog(String message, String updateUrl, Activity activity) {
        showForceUpdateDialog(message, updateUrl, activity);
    }

    public static void showUserBlockedDialog(String message, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public static void showMessageDialog(String message, Activity activity) {
        showUserBlockedDialog(message, activity);
    }

    /** Opens the downloaded CSV file (under AppConfig.downloadPath) with the app the user picks. */
    public static void openCsvFile(Activity activity, String name, int requestCode) {
        File file = new File(AppConfig.downloadPath, name + ".csv");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/csv")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, name), requestCode);
    }

    public static void sendSupportEmail(String address, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getAppContext().startActivity(chooser);
    }

    /** The app shows Persian text right to left whatever the device's language is. */
    public static void setupLocale() {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Context context = GlobalApplication.getAppContext();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    private static int[] shamsiToday() {
        android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(new android.icu.util.ULocale("fa_IR@calendar=persian"));
        return new int[]{calendar.get(android.icu.util.Calendar.YEAR), calendar.get(android.icu.util.Calendar.MONTH) + 1,
                calendar.get(android.icu.util.Calendar.DAY_OF_MONTH)};
    }

    /** Today's Shamsi day of month in Persian digits (the month name follows it). */
    public static String getShamsiDate() {
        int[] today = shamsiToday();
        return TextFormatter.toPersianDigits(today[2] + "");
    }

    public static String getShamsiMonthName() {
        return SHAMSI_MONTHS[shamsiToday()[1] - 1];
    }

    /** True on the signed-in user's birthday: the month and day of the profile's birth date (yyyy-MM-dd...). */
    public static boolean isBirthday() {
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        if (user == null || user.getBirthDate() == null || user.getBirthDate().length() < 10)
            return false;
        java.util.Calendar today = java.util.Calendar.getInstance();
        return Integer.parseInt(user.getBirthDate().substring(5, 7)) == today.get(java.util.Calendar.MONTH) + 1
                && Integer.parseInt(user.getBirthDate().substring(8, 10)) == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The signed-in user's first name (in Persian when the profile has it). */
    public static String getUserName() {
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        if (user == null)
            return "";
        return user.getNamePersian() != null ? user.getNamePersian() : user.getName() == null ? "" : user.getName();
    }

    public static String convertDigits(String value) {
        return TextFormatter.toPersianDigits(value);
    }

    public static void setViewVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        setViewVisibility(view, visible);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** A date's parts without their leading zeros: "1403/05/09" gives "1403/5/9". */
    public static String normalizeDate(String date) {
        StringBuilder out = new StringBuilder();
        for (String part : date.split("/"))
            out.append(out.length() == 0 ? "" : "/").append(part.replaceFirst("^0+(?=.)", ""));
        return out.toString();
    }

    /** Shows the fragment in the given frame in place of the one there, and keeps it on the back stack. */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int frame) {
        activity.getSupportFragmentManager().beginTransaction().replace(frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /** Shows an error layout with its picture (a drawable) and message. */
    public static void showError(View errorLayout, ImageView image, TextView messageView, int imageRes, String message) {
        image.setImageResource(imageRes);
        messageView.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public static void showErrorState(View errorLayout, ImageView image, TextView messageView, int imageRes, String message) {
        showError(errorLayout, image, messageView, imageRes, message);
    }

    public static void hideError(View errorLayout) {
        errorLayout.setVisibility(View.GONE);
    }

    /** A Gregorian "year/month/day" (or with "-") as the Shamsi "yyyy/mm/dd", in Persian digits. */
    public static String toPersianDate(String gregorianDate) {
        String[] parts = TextFormatter.toEnglishDigits(gregorianDate).split("[/-]");
        CalendarTool day = new CalendarTool(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        return TextFormatter.toPersianDigits(String.format(Locale.ENGLISH, "%04d/%02d/%02d",
                day.getIranianYear(), day.getIranianMonth(), day.getIranianDay()));
    }

    /** The Shamsi month's name of its number (1 to 12, in either digits). */
    public static String getMonthName(Context context, String month) {
        return SHAMSI_MONTHS[Integer.parseInt(TextFormatter.toEnglishDigits(month)) - 1];
    }

    /** The Persian name of a weekday given by its English abbreviation ("Sat" ... "Fri"). */
    public static String getDayName(String englishDay) {
        int index = Arrays.asList("Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri").indexOf(englishDay);
        return index < 0 ? "" : new String[]{"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"}[index];
    }

    /** A day or month number with two digits ("3" gives "03"). */
    public static String padZero(String number) {
        return number.length() < 2 ? "0" + number : number;
    }

    /** The app's typeface: the bold one for names with "bold", the regular one otherwise. */
    public static Typeface getTypeface(Context context, String name) {
        return ResourcesCompat.getFont(context, name.contains("bold") ? R.font.iran_sans_bold : R.font.iran_sans_regular);
    }

    /** Tells with a notification that an order's ticket was saved (as orderId.pdf under TICKETS_PATH). */
    public static void notifyTicketDownloaded(Activity activity, String orderId, int businessType) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("tickets", activity.getString(R.string.ticket_title), NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify("ticket_" + businessType, orderId.hashCode(), new NotificationCompat.Builder(activity, "tickets")
                .setSmallIcon(R.drawable.ic_ticket_24dp)
                .setContentTitle(activity.getString(R.string.ticket_downloaded))
                .setContentText(AppConfig.TICKETS_PATH + "/" + orderId + ".pdf")
                .build());
    }

    /** Same as showError: the error layout with its picture and message. */
    public static void showErrorLayout(View errorLayout, ImageView image, TextView messageView, int imageRes, String message) {
        showError(errorLayout, image, messageView, imageRes, message);
    }

    public static void hideErrorLayout(View errorLayout) {
        hideError(errorLayout);
    }

    /** Fades a view in or out. */
    public static void animateVisibility(View view, boolean visible) {
        view.setAlpha(visible ? 0f : 1f);
        view.animate().alpha(visible ? 1f : 0f).setDuration(200).start();
    }

    /** A loading layout shown or hidden. */
    public static void setLoadingVisible(View loadingLayout, boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setLoading(View loadingView, boolean visible) {
        setLoadingVisible(loadingView, visible);
    }

    public static void showLoading(View progress, boolean visible) {
        setLoadingVisible(progress, visible);
    }

    public static void toggleLoading(View loadingLayout, boolean visible) {
        setLoadingVisible(loadingLayout, visible);
    }

    /** A price with its digits grouped by threes ("1200000" gives "1,200,000"). */
    public static String formatPrice(String price) {
        return UiUtils.formatPrice(price);
    }

    /** The hour and minute of a date-time ("2024-01-21T08:30:00" gives "08:30"). */
    public static String formatTime(String dateTime) {
        return DateFormatter.formatTime(dateTime);
    }

    public static String extractTime(String dateTime) {
        return DateFormatter.formatTime(dateTime);
    }

    /** The logo of an airline by its code (a drawable). */
    public static int getAirlineLogo(String airlineCode) {
        return UiUtils.geAirLineIcon(airlineCode == null ? "" : airlineCode);
    }

    /** The address of an airline's logo on the server, by its code. */
    public static String getAirlineLogoUrl(String airlineCode) {
        return AppConfig.getBaseUrl() + "images/airlines/" + airlineCode + ".png";
    }

    public static Drawable getAirlineDrawable(Context context, int logo) {
        return UiUtils.getDrawable(context, logo);
    }

    public static void loadImage(int drawable, ImageView imageView) {
        imageView.setImageResource(drawable);
    }

    /** The Persian name of a cabin class code: E economy, B business, F first. */
    public static String getClassTypeName(String classType) {
        if ("B".equalsIgnoreCase(classType))
            return "بیزینس";
        if ("F".equalsIgnoreCase(classType))
            return "فرست";
        return "اکونومی";
    }

    /** What a view shows, as a bitmap. */
    public static Bitmap getScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whether a day may be chosen for a leg: not before today, a return not before the departure
     * and a departure not after the return of a two-way search; the reason is shown on the view.
     */
    public static boolean isValidDate(Calendar day, View view, String departureDate, String returnDate, boolean isReturn, ir.jalvetix.global.enums.BusinessType type) {
        String chosen = String.format(Locale.ENGLISH, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        Calendar today = Calendar.getInstance();
        String now = String.format(Locale.ENGLISH, "%04d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        String message = null;
        if (chosen.compareTo(now) < 0)
            message = "تاریخ انتخاب شده گذشته است";
        else if (isReturn && departureDate != null && chosen.compareTo(departureDate.split("T")[0]) < 0)
            message = "تاریخ برگشت نمی‌تواند قبل از تاریخ رفت باشد";
        else if (!isReturn && !TextUtils.isEmpty(returnDate) && chosen.compareTo(returnDate.split("T")[0]) > 0)
            message = "تاریخ رفت نمی‌تواند بعد از تاریخ برگشت باشد";
        if (message != null && view != null)
            showSnackbar(view, message);
        return message == null;
    }

    /** Clears the filters of a domestic flight leg. */
    public static void resetFilters(boolean isReturn) {
        SearchSession.getFlightFilter(isReturn).reset();
    }

    /** Moves the sort list's tick from the old choice to the new one. */
    public static void updateSortSelection(int position, int oldPosition, List<HashMap<String, Object>> sortCategory) {
        if (position != oldPosition && position < sortCategory.size() && oldPosition < sortCategory.size()) {
            sortCategory.get(position).put("icon", R.drawable.ic_done_green_24dp);
            sortCategory.get(oldPosition).put("icon", R.drawable.ic_invisible);
        }
    }

    /** The airport's name by its code, or "notFound". */
    public static String lookupAirport(String code) {
        String name = code == null ? null : UiUtils.getNameAirport(code);
        return TextUtils.isEmpty(name) || name.trim().isEmpty() ? "notFound" : name;
    }

    /** The smaller of two numbers. */
    public static int min(int a, int b) {
        return UiUtils.getMin(a, b);
    }

    public static boolean isValidNationalCode(String code) {
        return UiUtils.isNationalIdValid(code);
    }

    /** Shows the soft keyboard. */
    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Opens an order's saved ticket (orderId.pdf under TICKETS_PATH) in a PDF viewer. */
    public static void openTicket(Activity activity, String orderId, int businessType) {
        File file = new File(AppConfig.TICKETS_PATH, orderId + ".pdf");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showSnackbar(activity.findViewById(android.R.id.content), AppConfig.TICKETS_PATH + "/" + orderId + ".pdf");
        }
    }

    /** Whether the order's document is already saved (orderId.pdf under TICKETS_PATH, as openTicket opens it). */
    public static boolean isVoucherAvailable(String orderId, int businessType) {
        return new File(AppConfig.TICKETS_PATH, orderId + ".pdf").exists();
    }

    /** Deletes the calendar event with this id (as CalendarHelper added it) from the device calendar. */
    public static void removeCalendarEvent(long eventId) {
        GlobalApplication.getAppContext().getContentResolver().delete(android.content.ContentUris
                .withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, eventId), null, null);
    }

    /** Shows a hint (the label of the add-to-calendar action) on the view. */
    public static void setCalendarLabel(View view, String label) {
        if (view != null)
            view.setContentDescription(label);
    }

    /**
     * The fare age type (ADULT, CHILD or INFANT) of a passenger born on birthDate ("yyyy-MM-dd",
     * Gregorian) on the flight's day: under 2 years infant, under 12 child.
     */
    public static String getFlightAgeType(String birthDate, String flightDate) {
        String[] birth = TextFormatter.toEnglishDigits(birthDate).split("T")[0].split("[-/]");
        String[] day = TextFormatter.toEnglishDigits(flightDate).split("T")[0].split("[-/]");
        int years = Integer.parseInt(day[0]) - Integer.parseInt(birth[0]);
        if (Integer.parseInt(day[1]) * 100 + Integer.parseInt(day[2]) < Integer.parseInt(birth[1]) * 100 + Integer.parseInt(birth[2]))
            years--;
        return (years < 2 ? ir.jalvetix.global.enums.FlightAgeType.INFANT : years < 12 ? ir.jalvetix.global.enums.FlightAgeType.CHILD : ir.jalvetix.global.enums.FlightAgeType.ADULT).name();
    }

    /** The international fare's passenger type of a passenger born on birthDate, on the flight's day. */
    public static ir.jalvetix.internationalflight.enums.PaxType getPaxType(String birthDate, String flightDate) {
        String ageType = getFlightAgeType(birthDate, flightDate);
        return ir.jalvetix.global.enums.FlightAgeType.ADULT.name().equals(ageType) ? ir.jalvetix.internationalflight.enums.PaxType.Adult
                : ir.jalvetix.global.enums.FlightAgeType.CHILD.name().equals(ageType) ? ir.jalvetix.internationalflight.enums.PaxType.Child
                : ir.jalvetix.internationalflight.enums.PaxType.Infant;
    }

    /** An international place's name, or "" while none is chosen. */
    public static String getCityTitle(ir.jalvetix.internationalflight.model.Cities.City city) {
        return city == null || city.getName() == null ? "" : city.getName();
    }

    /** An international airport's city in Persian (its fa-IR translation), or "" when it has none. */
    public static String getCityName(ir.jalvetix.internationalflight.model.Cities.City city) {
        if (city == null || city.getCity() == null || city.getCity().getTranslations() == null)
            return "";
        for (ir.jalvetix.internationalflight.model.Cities.Translation translation : city.getCity().getTranslations())
            if ("fa-IR".equals(translation.getLanguage()) && translation.getValue() != null)
                return translation.getValue();
        return "";
    }

    /** The Persian name of a Gregorian month by its index (0 to 11), as the order's dates give it. */
    public static String getMonthNameByIndex(int index) {
        return new String[]{"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن", "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"}[index];
    }

    /** Whether the chosen day can be searched (see isValidDate); the view shows why not. */
    public static boolean isLastAndFirstDate(Calendar day, View view, String departureDate, String returnDate, boolean isReturn, ir.jalvetix.global.enums.BusinessType type) {
        return isValidDate(day, view, departureDate, returnDate, isReturn, type);
    }

    public static void showMessage(View view, String message) {
        showSnackbar(view, message);
    }

    /** A message in an error layout: its picture and text, the layout shown. */
    public static void showMessage(View errorLayout, ImageView image, TextView messageView, int imageRes, String message) {
        showError(errorLayout, image, messageView, imageRes, message);
    }

    /** A price with thousands separators. */
    public static String getPrice(String price) {
        return UiUtils.formatPrice(price);
    }

    /** What tells one train offer from another: the train, its departure and its wagon. */
    public static String getTrainKey(ir.jalvetix.train.model.AvailableTrain train) {
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s", train.getId(), train.getTrainNumber(),
                train.getDepartureDate(), train.getDepartureTime(), train.getWagonType());
    }

    public static String toTwoDigits(String number) {
        return padZero(number);
    }

    /** The address of an image the server names by path. */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http"))
            return path;
        return AppConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getProviderLogoUrl(String logo) {
        return getImageUrl(logo);
    }

    /** The picture of a wagon: a hall, or a four or six seat compartment. */
    public static int getCabinImage(boolean isCompartment, String capacity) {
        if (!isCompartment)
            return R.drawable.ic_bustrain;
        return String.valueOf(ir.jalvetix.train.enums.CompartmentCapacity.SixSeaterCoupe.getValue()).equals(capacity) ? R.drawable.ic_six_cabin : R.drawable.ic_four_cabin;
    }

    /** Clears the bus list's filters: every company, no price range, all hours of the day. */
    public static void resetFilters() {
        SearchSession.getCompanyFilter().clear();
        java.util.Collections.fill(SearchSession.getCompanyChecks(), false);
        SearchSession.setMinPriceFilter(0);
        SearchSession.setMaxPriceFilter(0);
        SearchSession.setMinHourFilter(0);
        SearchSession.setMaxHourFilter(24);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Why a cellphone number (Latin digits) is wrong, or null when it is right: 11 digits from "09". */
    public static String validateCellphone(String cellphone) {
        Context context = GlobalApplication.getAppContext();
        if (TextUtils.isEmpty(cellphone))
            return context.getString(R.string.mobile_null_error);
        if (cellphone.length() != 11 || !TextUtils.isDigitsOnly(cellphone))
            return context.getString(R.string.mobile_number_digit_error);
        if (!cellphone.startsWith("09"))
            return context.getString(R.string.mobile_format_error);
        return null;
    }

    /** Shrinks a view's height to the given pixels over the duration (ms). */
    public static void collapseView(View view, int duration, int targetHeight) {
        animateHeight(view, duration, targetHeight);
    }

    /** Grows a view's height to the given pixels over the duration (ms). */
    public static void expandView(View view, int duration, int targetHeight) {
        animateHeight(view, duration, targetHeight);
    }

    private static void animateHeight(final View view, int duration, int targetHeight) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /** Loads a picture from its address into the view. */
    public static void loadImage(String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** A drawable as a map marker's icon, at its own size. */
    public static com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor(int drawableRes) {
        Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(GlobalApplication.getAppContext(), drawableRes);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** Loads a picture from its address into the view, showing the placeholder until it comes. */
    public static void loadImage(String url, ImageView imageView, int placeholder) {
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    /** The address of a provider's logo on the server, by its code. */
    public static String getLogoUrl(String providerCode) {
        return AppConfig.getBaseUrl() + "images/providers/" + providerCode + ".png";
    }

    /** A server date ("2024/01/21" or "2024-01-21", either digits) as "2024-01-21" in Latin digits. */
    public static String parseDate(String date) {
        return TextFormatter.toEnglishDigits(date).replace("/", "-");
    }

    public static java.util.Date parseDateTime(String dateTime) {
        return DateFormatter.parseDateTime(dateTime);
    }

    /** The hour and minute of a date-time. */
    public static String getTime(String dateTime) {
        return DateFormatter.formatTime(dateTime);
    }

    public static void showProgress(View progressView, boolean visible) {
        setLoading(progressView, visible);
    }

    public static void setProgressVisibility(View progressView, boolean visible) {
        setLoading(progressView, visible);
    }

    /** A hotel's rating: as stars and as a number. */
    public static void bindRating(double rating, ImageView image, TextView starsView, TextView addressView, TextView ratingView, TextView reviewView) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < Math.round(rating); i++)
            stars.append('\u2605');
        if (starsView != null)
            starsView.setText(stars.toString());
        if (ratingView != null)
            ratingView.setText(TextFormatter.toPersianDigits(String.format(Locale.ENGLISH, "%.1f", rating)));
    }

    /** Full years from a birth date to a day (both "yyyy-MM-dd", a time part ignored). */
    public static int getAgeInYears(String birthDate, String date) {
        String[] birth = TextFormatter.toEnglishDigits(birthDate).split("T")[0].split("[-/]");
        String[] day = TextFormatter.toEnglishDigits(date).split("T")[0].split("[-/]");
        int years = Integer.parseInt(day[0]) - Integer.parseInt(birth[0]);
        if (Integer.parseInt(day[1]) * 100 + Integer.parseInt(day[2]) < Integer.parseInt(birth[1]) * 100 + Integer.parseInt(birth[2]))
            years--;
        return years;
    }

    /** A train passenger's age type on the departure day: infant under 2, child under 12, adult. */
    public static ir.jalvetix.train.enums.TrainPassengerAgeType getTrainAgeType(String birthDate, String departureDate) {
        int years = getAgeInYears(birthDate, departureDate);
        return years < 2 ? ir.jalvetix.train.enums.TrainPassengerAgeType.Infant : years < 12 ? ir.jalvetix.train.enums.TrainPassengerAgeType.Child : ir.jalvetix.train.enums.TrainPassengerAgeType.Adult;
    }

    public static String getPassengerKindName(String birthDate, String departureDate) {
        return getTrainAgeType(birthDate, departureDate).name();
    }

    public static int getPassengerKindCode(String birthDate, String departureDate) {
        return getTrainAgeType(birthDate, departureDate).getValue();
    }

    public static String getAgeGroup(String birthDate, String departureDate) {
        return getPassengerKindName(birthDate, departureDate);
    }

    public static int getAgeGroupType(String birthDate, String departureDate) {
        return getPassengerKindCode(birthDate, departureDate);
    }

    public static String getAgeTypeName(String birthDate, String departureDate) {
        return getPassengerKindName(birthDate, departureDate);
    }

    public static int getAgeTypeValue(String birthDate, String departureDate) {
        return getPassengerKindCode(birthDate, departureDate);
    }

    /** A Gregorian date ("yyyy-MM-dd") as its Iranian date ("1403/05/09"). */
    public static String formatDate(String date) {
        return DateFormatter.formatDate(date);
    }

    /** Nights of a stay between two dates ("yyyy-MM-dd"). */
    public static int countNights(String checkIn, String checkOut) {
        return UiUtils.computeNights(checkIn, checkOut);
    }

    public static int getNights(String checkIn, String checkOut) {
        return countNights(checkIn, checkOut);
    }

    /** Shows a hotel's stars: the first count of the five star views (given from the fifth down). */
    public static void setStars(int count, ImageView five, ImageView four, ImageView three, ImageView two, ImageView one) {
        ImageView[] stars = {one, two, three, four, five};
        for (int i = 0; i < stars.length; i++)
            stars[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
    }

    public static void showStars(int count, ImageView five, ImageView four, ImageView three, ImageView two, ImageView one) {
        setStars(count, five, four, three, two, one);
    }

    /** Shows a hotel's rating (0 to 5, as text) rounded to whole marks on the five rating views. */
    public static void setRating(String rate, ImageView five, ImageView four, ImageView three, ImageView two, ImageView one) {
        int count;
        try {
            count = (int) Math.round(Double.parseDouble(rate));
        } catch (NumberFormatException e) {
            count = 0;
        }
        setStars(count, five, four, three, two, one);
    }

    /** An amount of money as whole units ("1250000.0" gives "1250000"). */
    public static String toAmountString(double amount) {
        return String.valueOf(Math.round(amount));
    }

    /** A room package's cancellation rules, one line a period, with the share of the price each costs. */
    public static String buildRefundRules(ir.jalvetix.internationalhotel.model.CancellationPolicyResponse response, long totalPrice) {
        StringBuilder rules = new StringBuilder();
        for (ir.jalvetix.internationalhotel.model.CancellationPolicyResponse.Item item : response.getPolicy().getItems()) {
            rules.append("از تاریخ ").append(item.getFromDate()).append(" تا تاریخ ").append(item.getToDate())
                    .append(" هزینه کنسلی ").append(formatPrice(toAmountString(item.getAmount()))).append(" ").append(item.getCurrency());
            if (totalPrice > 0)
                rules.append(" (").append(TextFormatter.formatDigits(String.valueOf(Math.round(item.getAmount() * 100 / totalPrice)))).append("٪)");
            rules.append(" می باشد.\n");
        }
        return rules.toString();
    }

    /** The loading dots' animation: each dot fades in and out in turn, over and over, until cancelled. */
    public static android.animation.AnimatorSet loadingDots(View... dots) {
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        java.util.List<android.animation.Animator> pulses = new java.util.ArrayList<>();
        for (int i = 0; i < dots.length; i++) {
            android.animation.ObjectAnimator pulse = android.animation.ObjectAnimator.ofFloat(dots[i], "alpha", 1f, 0.2f);
            pulse.setDuration(400);
            pulse.setStartDelay(i * 150);
            pulse.setRepeatCount(android.animation.ValueAnimator.INFINITE);
            pulse.setRepeatMode(android.animation.ValueAnimator.REVERSE);
            pulses.add(pulse);
        }
        set.playTogether(pulses);
        return set;
    }
}
