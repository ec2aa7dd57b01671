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
        Location location = AnalyticsHelper2.getLocation();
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
}
