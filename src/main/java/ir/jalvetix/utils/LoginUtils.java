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
import ir.jalvetix.helper.GlobalApplication;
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

    /** True when the app's account holds a token; with checkToken false the last checked state. */
    public static boolean isLoggedIn(boolean checkToken) {
        if (!checkToken) {
            return loggedIn;
        }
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

    /** Signing out removes the app's account from the device, and its token with it. */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
        if (!value)
            AccountHelper.removeAccount();
    }

    /**
     * Whether the signed-in user's stored profile has what a purchase needs: the name, the birth date
     * and the national number. Without a stored profile, it counts as complete only when allowed.
     */
    public static boolean isProfileComplete(boolean allowMissing) {
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        if (user == null)
            return allowMissing;
        return notEmpty(user.getName()) && notEmpty(user.getLastName()) && notEmpty(user.getBirthDate())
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

    /** Keeps the server's user id of the signed-in user with the device's account. */
    public static void saveProfile(UserProfileResponse profile) {
        if (profile.getResult() != null)
            AccountHelper.setUserId(String.valueOf(profile.getResult().getUserId()));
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
}
