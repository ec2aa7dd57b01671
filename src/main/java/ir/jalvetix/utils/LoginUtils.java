package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import ir.jalvetix.R;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.useraccountmanager.AccountHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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

    /**
     * True when the app's account holds a token (from the login on, before its profile is in); the
     * account keeps no expiry, so checkToken asks nothing more.
     */
    public static boolean isLoggedIn(boolean checkToken) {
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

    /** Checks again, once the config is in, whether the device's account still holds a token. */
    public static void checkAccount() {
        checkLoginStatus();
    }

    /** Signing out removes the app's account from the device, its token and the stored user with it. */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
        if (!value) {
            AccountHelper.removeAccount();
            DataBaseHelper.getInstance(GlobalApplication.getAppContext()).deleteUser();
        }
    }

    /**
     * Whether the signed-in user's stored profile has what a purchase needs: the Persian name, the
     * birth date and the national number. Without a stored profile, it counts as complete only when
     * allowed.
     */
    public static boolean isProfileComplete(boolean allowMissing) {
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        if (user == null)
            return allowMissing;
        return notEmpty(user.getNamePersian()) && notEmpty(user.getLastNamePersian()) && notEmpty(user.getBirthDate())
                && notEmpty(user.getNationalNumber());
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Asks the user to complete the profile first. */
    public static void requestProfileCompletion(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.complete_profile_message)
                .setPositiveButton(R.string.close, null).show();
    }

    /**
     * Keeps the server's user id of the signed-in user with the device's account, and the user in
     * DataBaseHelper for the screens that read it there, with the account's token as the key their
     * calls send (its credit kept).
     */
    public static void saveProfile(UserProfileResponse profile) {
        UserEntity user = profile.getResult();
        if (user == null)
            return;
        AccountHelper.setUserId(String.valueOf(user.getUserId()));
        DataBaseHelper db = DataBaseHelper.getInstance(GlobalApplication.getAppContext());
        Profile row = db.getUser() != null ? db.getUser() : new Profile();
        row.setPrivateKey(AccountHelper.getUserToken());
        row.setMailAddress(user.getEmail());
        row.setCellPhone(user.getPhone());
        row.setFirstName(user.getNamePersian());
        row.setLastName(user.getLastNamePersian());
        db.InsertToUser(row);
    }

    /** Back to the home screen, closing the screens above it. */
    public static void backToHome() {
        Context context = GlobalApplication.getAppContext();
        context.startActivity(new Intent(context, ir.jalvetix.nationalflight.activity.MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Opens the dialer with the number. */
    public static void callNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Writes a downloaded body to dir/name, creating the folder when needed. */
    public static void saveFile(ResponseBody body, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs())
            throw new IOException("cannot create " + dir);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        }
    }

    /** Opens an address in the browser. */
    public static void openUrl(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showCompleteProfile(Activity activity) {
        requestProfileCompletion(activity);
    }

    /** Whether the signed-in user's mobile number is verified (stored with the profile). */
    public static boolean isAccountVerified(boolean allowMissing) {
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        if (user == null)
            return allowMissing;
        return notEmpty(user.getPhone());
    }

    /** Asks the user to verify the account's mobile number first. */
    public static void showVerifyAccount(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.verify_account_message)
                .setPositiveButton(R.string.close, null).show();
    }

    public static boolean isProfileCompleted(boolean allowMissing) {
        return isProfileComplete(allowMissing);
    }

    /** Whether the signed-in user's token may be used; the account keeps no expiry, so it is while it is there. */
    public static boolean isTokenValid(boolean checkToken) {
        return isLoggedIn(checkToken);
    }

    /** Signs the user out and opens the sign-in screen again. */
    public static void handleExpiredToken(Activity activity) {
        setLoggedIn(false);
        activity.startActivity(new android.content.Intent(activity, ir.jalvetix.useraccountmanager.AuthenticatorActivity.class));
    }

    /** Whether the first day (in the given pattern) is after the second; false when either cannot be read. */
    public static boolean isDateAfter(String date, String other, String pattern) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
            return format.parse(date.split("T")[0]).after(format.parse(other.split("T")[0]));
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether any passenger is counted (passenger counts by age type). */
    public static boolean hasSelectedPassenger(java.util.Map<String, Integer> passengerCounts) {
        for (Integer count : passengerCounts.values())
            if (count != null && count > 0)
                return true;
        return false;
    }

    /** Opens the calendar to add the trip: its title, where it leaves from and the page that tells of it. */
    public static void addToCalendar(Activity activity, String url, String location, String title) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.Events.TITLE, title)
                .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, url);
        if (intent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(intent);
    }
}
