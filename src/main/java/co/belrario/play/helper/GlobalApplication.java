/*
 * Sets up process-wide state when the app starts and offers static helpers that send Google
 * Analytics events through one shared tracker. onCreate stores the application context, chooses an
 * analytics track id from two native methods, starts Crashlytics, seeds the day list in
 * SearchSession, and installs a crash handler that schedules SplashActivity and exits.
 * logRequestError and logRequestResponse turn a call and its outcome into url, request and
 * response strings; trackApiEvent prefixes these with the user id and sends them as a "Request"
 * event and a "Response" event. The tracker is null until initTracker or setTrackerId runs, and
 * setTrackerId needs appContext from onCreate.
 */
package co.belrario.play.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import co.belrario.play.hotel.activity.HotelListActivity;
import co.belrario.play.nationalflight.activity.SplashActivity;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.Utils;
import co.belrario.play.useraccountmanager.UserAccountManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import h.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class GlobalApplication extends MultiDexApplication {

    /**
     * Set once in onCreate; it is static so the static helpers and getFirebaseAnalytics can reach
     * a context without an instance.
     */
    public static Context appContext;
    public static Utils utils;
    private Activity currentActivity = null;
    private static Tracker tracker;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Calendar calendar;

    /**
     * Creates the tracker only the first time, from AppConstants.getTrackId(); the lock stops two
     * concurrent first calls from creating two trackers, and later calls keep whatever tracker is
     * current, including one set by setTrackerId.
     */
    public synchronized void initTracker() {
        if (GlobalApplication.tracker == null) {
            GlobalApplication.tracker = GoogleAnalytics.getInstance(this).newTracker(AppConstants.getTrackId());
        }
    }

    public synchronized void initFirebase() {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Lazily fetches the instance from appContext, so calling it before onCreate passes a null
     * context; unlike initFirebase it takes no lock.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {

        if (mFirebaseAnalytics != null)
            return mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        return mFirebaseAnalytics;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes from secondary dex files can load before onCreate
        // or anything it calls.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalApplication.appContext = getApplicationContext();
        // Must run before anything reads the analytics track id, since it is what stores that id
        // in AppConstants.
        initAnalytics();
        io.a.a.a.c.a(this, new Crashlytics());

        initDayList();

        if (calendar == null)
            calendar = Calendar.getInstance();
        if (utils == null)
            utils = new Utils();

        // Replaces the default handler for every thread; restartApp ends the process, so a crash
        // is logged and reported and then always leads to a relaunch.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                Log.e("Error", "Catch", paramThrowable);
                Crashlytics.logException(paramThrowable);
                restartApp(paramThread, paramThrowable);
            }
        });
    }


    private void initDayList() {
        if (SearchSession.getDays() == null) {

            // Arrays.asList over a fresh Boolean array yields 366 entries that are all null rather
            // than false; the ArrayList copy makes the list resizable.
            ArrayList<Boolean> dayList = new ArrayList(Arrays.asList(new Boolean[366]));
            SearchSession.setDays(dayList);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static Utils getUtils() {
        return utils;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;

    }

    /**
     * The intent's flags clear any existing task so the splash starts a fresh one; the one-shot
     * PendingIntent is handed to AlarmManager for 100 ms from now, and System.exit(10) then kills
     * the process, leaving the alarm to relaunch the app.
     */
    public void restartApp(Thread paramThread, Throwable paramThrowable) {
        Intent mainIntent = new Intent(this.getApplicationContext(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final int requestCode = 0;


        PendingIntent restartIntent = PendingIntent.getActivities(getBaseContext(),
                requestCode, new Intent[]{mainIntent}, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);

        System.exit(10);
    }

    /**
     * Both native methods resolve against native-lib, which the static block loads when the class
     * is first initialised, before any call can reach them.
     */
    public native static String getAnalyticsTrackId();

    public native static String getPlayAnalyticsTrackId();

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * When tracking is on and a user id exists, each string gets the id in front, with "_" between
     * only if the string was non-empty: id "42", request "" and response "x" give "42" and "42_x".
     * Both events are sent even when tracking is off, with category url and value 1.
     */
    private static void trackApiEvent(String url, String requestJson, String responseJson) {
        if (FileUtils.isTrackingEnabled())
            if (UserAccountManager.getUserId() != null) {
                if (!TextUtils.isEmpty(requestJson))
                    requestJson = "_" + requestJson;
                if (!TextUtils.isEmpty(responseJson))
                    responseJson = "_" + responseJson;
                requestJson = UserAccountManager.getUserId() + requestJson;
                responseJson = UserAccountManager.getUserId() + responseJson;
            }
        sendEvent(url, "Request", requestJson, 1);
        sendEvent(url, "Response", responseJson, 1);
    }

    /**
     * The request text is the body written into an okio Buffer and read as UTF-8, with any failure
     * leaving it empty; with no body it falls back to the text after the first "?" of
     * call.e().a(), and the response is t.toString().
     */
    public static <T> void logRequestError(h.b<T> call, Throwable t) {
        String url;
        String request = "";
        String response = "";
        url = "Indra_" + call.e().a().i();


        if (call != null && call.e() != null && call.e().d() != null) {
            try {
                okio.Buffer buffer = new okio.Buffer();
                call.e().d().writeTo(buffer);
                request = buffer.readUtf8();
            } catch (Exception ignored) {
            }
        } else if (call != null && call.e() != null && call.e().a().toString().contains("?"))
            request = call.e().a().toString().split("\\?")[1];
        if (t != null)
            response = t.toString();


        trackApiEvent(url, request, response);
    }

    public static <T> void logRequestResponse(h.b<T> call, l<T> resp) {

        String url;
        String request = "";
        String response = "";
        // Builds the event category from the path: "/api/hotel/123/rooms" splits into "", "api",
        // "hotel", "123", "rooms"; "123" has a digit and is dropped, giving "/api/hotel/rooms/",
        // with the empty first segment yielding the leading slash.
        String obj = call.e().a().i();
        String[] segments = obj.split("/");
        obj = "";
        // keep only short path segments without digits
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].length() < 30 && !segments[i].matches(".*\\d+.*"))
                obj += segments[i] + "/";
        }
        url = obj;

        if (call != null && call.e() != null && call.e().d() != null) {
            request = new Gson().toJson(call.e().d(), Object.class);
        } else if (call != null && call.e() != null && call.e().a().toString().contains("?"))
            request = call.e().a().toString().split("\\?")[1];
        else request = call.e().a().i();
        // resp.e() wins over resp.f(); when both are null the response stays "".
        if (resp != null && resp.e() != null)
            response = new Gson().toJson(resp.e(), Object.class);
        else if (resp != null && resp.f() != null)
            response = new Gson().toJson(resp.f(), Object.class);

        // Each string is cut to its first 3000 characters, bounding the label that trackApiEvent
        // passes on.
        if (request.length() > 3000)
            request = request.substring(0, 3000);
        if (response.length() > 3000)
            response = response.substring(0, 3000);
        trackApiEvent(url, request, response);
    }

    /**
     * Appends the local time unless the label already has a colon; minutes are not padded, so 9:05
     * gives "_9:5". Any exception, such as a null label or no tracker yet, is swallowed and
     * nothing is sent.
     */
    public static void sendEvent(String category, String action, String label, long value) {
        try {
            if (!label.contains(":")) {
                Calendar calendar = Calendar.getInstance();
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                label += String.format("_%d:%d", hours, minutes);
            }
            GlobalApplication.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        } catch (Exception ignore) {
        }
    }

    /**
     * Unlike sendEvent it adds no time suffix and catches nothing, so a null tracker throws.
     */
    public static void sendEventRaw(String category, String action, String label, long value) {
        GlobalApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * The screen name stays set on the shared tracker, so later hits from it carry it too.
     */
    public static void sendScreen(String screen) {
        GlobalApplication.getTracker().setScreenName(screen);
        GlobalApplication.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Replaces any existing tracker outright; a null id leaves the current one in place.
     */
    public static synchronized void setTrackerId(String id) {
        if (id != null)
            GlobalApplication.tracker = GoogleAnalytics.getInstance(appContext).newTracker(id);
    }

    /**
     * Stores the weather key from HotelListActivity and picks one of the two native track ids by
     * comparing the package name with a fixed value.
     */
    private void initAnalytics() {

        AppConstants.setWeatherApiKey(HotelListActivity.getWeatherApiKey());

        if (this.getPackageName().equals("com.example.travel"))
            AppConstants.setAnalyticsTrackId(GlobalApplication.getAnalyticsTrackId());
        else
            AppConstants.setAnalyticsTrackId(GlobalApplication.getPlayAnalyticsTrackId());

    }

}
