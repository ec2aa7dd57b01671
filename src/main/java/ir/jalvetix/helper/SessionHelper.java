package ir.jalvetix.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.jalvetix.global.model.Configure;

/**
 * What the older version keeps between screens and runs: the saved config (its welcome message),
 * the install and intro flags, the voice token and this session's selections.
 */
public class SessionHelper {

    private static boolean returnFlightSelected;
    private static boolean returnTrainSelected;

    private static SharedPreferences prefs() {
        return GlobalApplication.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** A new session starts with no return trip chosen. */
    public static void initSession() {
        returnFlightSelected = false;
        returnTrainSelected = false;
    }

    public static void setConfigure(Configure configure) {
        prefs().edit().putString("configure", new Gson().toJson(configure)).apply();
    }

    /** The welcome message of the config saved last, empty before any. */
    public static String getWelcomeMessage() {
        String json = prefs().getString("configure", null);
        Configure configure = json == null ? null : new Gson().fromJson(json, Configure.class);
        return configure == null || configure.getWelcomeMessage() == null ? "" : configure.getWelcomeMessage();
    }

    public static boolean isDataSynced() {
        return prefs().getBoolean("dataSynced", false);
    }

    public static void setDataSynced(boolean synced) {
        prefs().edit().putBoolean("dataSynced", synced).apply();
    }

    public static boolean isInstallTracked() {
        return prefs().getBoolean("installTracked", false);
    }

    public static void setInstallTracked(boolean tracked) {
        prefs().edit().putBoolean("installTracked", tracked).apply();
    }

    public static Integer getIntroState() {
        return prefs().getInt("introState", 0);
    }

    public static void setIntroState(Integer state) {
        prefs().edit().putInt("introState", state).apply();
    }

    public static boolean isReturnFlightSelected() {
        return returnFlightSelected;
    }

    public static boolean isReturnTrainSelected() {
        return returnTrainSelected;
    }

    /** The device id goes with every call once the device has one. */
    public static boolean shouldSendDeviceId() {
        return true;
    }

    public static String getVoiceToken() {
        return prefs().getString("voiceToken", PrefKeys.DEFAULT_VOICE_TOKEN);
    }

    public static void setVoiceToken(String token) {
        prefs().edit().putString("voiceToken", token).apply();
    }

    public static void setVoiceTokenTime(long time) {
        prefs().edit().putLong("voiceTokenTime", time).apply();
    }
}
