/*
 * Sets up the process at start (multidex, Crashlytics, a shared AppState and a 366-slot day cache
 * in SearchSession) and installs a crash handler that reports the error and schedules a fresh
 * launch of SplashActivity before exiting. Its static methods act as an analytics hub. API results
 * go from logApiResponse or logRequestFailure through logApiEvent, which may prefix the user id,
 * to sendTimedEvent, which stamps the time and sends a Google Analytics event. Ecommerce products
 * are built by the set*Product chain, and Firebase events go through logFirebaseEvent as key/value
 * bundles. The static state is shared by the whole process: appContext must be set by onCreate,
 * and a tracker created by initAnalyticsTracker, getDefaultTracker or setAnalyticsTrackId, before
 * the sending methods can reach Google Analytics.
 */
package ir.jalvetix.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import ir.jalvetix.nationalflight.activity.SplashActivity;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppState;
import ir.jalvetix.utils.LoginUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class GlobalApplication extends MultiDexApplication {

    /**
     * Created on first need by initFirebaseAnalytics or getFirebaseAnalytics and then reused.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Null until onCreate runs, so every static getter and helper that uses it depends on the
     * application having started.
     */
    public static Context appContext;
    private static Calendar calendar;

    private Activity currentActivity = null;
    /**
     * Stays null until a tracker is created; setAnalyticsTrackId can later replace it with a
     * tracker for another property id.
     */
    private static Tracker analyticsTracker = null;
    public static AppState appState;

    static {
        // Runs when the class is first loaded, before any native method of this class can be
        // called; if the library cannot be loaded, loading the class fails.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in the native library; its result is the property id that initAnalyticsTracker
     * passes to newTracker.
     */
    public static native String getAnalyticsTrackId();

    /**
     * Synchronized on the instance, so two threads calling it at once still create just one
     * tracker; later calls keep the existing one.
     */
    public synchronized void initAnalyticsTracker() {
        if (analyticsTracker == null) {
            analyticsTracker = GoogleAnalytics.getInstance(this).newTracker(getAnalyticsTrackId());
        }
    }

    public synchronized void initFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    /**
     * Unlike initFirebaseAnalytics it is static and not synchronized, and it builds the instance
     * from appContext, so it needs onCreate to have run.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics != null) {
            return firebaseAnalytics;
        } else {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            return firebaseAnalytics;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes kept in secondary dex files can be loaded by the time
        // onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the code below and every static helper reads appContext.
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new SupportClassNames());

        // Started before the crash handler below is installed, so Crashlytics.logException in that
        // handler has a running kit to report to.
        Fabric.with(this, new Crashlytics());

        initDayCache();

        // Static fields live as long as the process, so existing instances are kept and never
        // replaced here.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        if (appState == null) {
            appState = new AppState();
        }

        // Replaces the process-wide default handler without keeping or calling the previous one;
        // the process then ends through restartAfterCrash's System.exit.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("Error", "Catch", ex);
                Crashlytics.logException(ex);
                restartAfterCrash(thread, ex);
            }
        });
    }

    /**
     * Fills the cache only when it is absent: 366 entries, each null until set. Wrapping the
     * fixed-size Arrays.asList view in an ArrayList gives a list that can also be resized.
     */
    private void initDayCache() {
                if (SearchSession.getDayCache() == null) {
                    SearchSession.setDayCache(new ArrayList<Boolean>(Arrays.asList(new Boolean[366])));
                }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public static AppState getAppState() {
        return appState;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * method to restart app programatically if crashed
     */
    public void restartAfterCrash(Thread thread, Throwable ex) {
        Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK starts SplashActivity in a fresh task, with none of
        // the activities from before the crash underneath.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = 0;
        Intent[] mPendingIntent = new Intent[]{mStartActivity};
        // FLAG_ONE_SHOT lets the system fire this PendingIntent only once; request code 0.
        PendingIntent mPendingIntentWithAction = PendingIntent.getActivities(getBaseContext(), mPendingIntentId, mPendingIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it survives the exit below and relaunches the app
        // about 100 ms later; RTC does not wake a sleeping device. It must be set before
        // System.exit, which ends the process immediately.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntentWithAction);
        System.exit(10);
    }

    /**
     * When a user is logged in and has an id, the id is put in front of both strings, with "_"
     * between only when the string is non-empty. Example: id "42" with request "a=1" gives
     * "42_a=1", and an empty response gives "42". Both events then go through sendTimedEvent with
     * value 1.
     */
    private static void logApiEvent(String category, String request, String response) {
        if (LoginUtils.isLoggedIn() && AccountHelper.getUserId() != null) {
            request = (TextUtils.isEmpty(request) ? request : "_" + request);
            response = (TextUtils.isEmpty(response) ? response : "_" + response);
            request = AccountHelper.getUserId() + request;
            response = AccountHelper.getUserId() + response;
        }
        sendTimedEvent(category, "Request", request, 1);
        sendTimedEvent(category, "Response", response, 1);
    }

    public static <T> void logRequestFailure(Call<T> call, Throwable t) {
        String req = "";
        String resp = "";
        // Example: the path "/api/flights" gives the category "Indra_/api/flights".
        String category = "Indra_" + call.request().url().encodedPath();
        if (call != null && call.request() != null && call.request().body() != null) {
            // The body is written into an okio buffer and read back as UTF-8 text; if writing
            // fails, req stays "".
            try {
                okio.Buffer buffer = new okio.Buffer();
                call.request().body().writeTo(buffer);
                req = buffer.readUtf8();
            } catch (Exception ignored) {
            }
        } else if (call != null && call.request() != null && call.request().url().toString().contains("?")) {
            // Takes the text after the first "?", i.e. the query string.
            req = call.request().url().toString().split("\\?")[1];
        }
        // The throwable's toString, i.e. its class name and message; it stays "" when t is null.
        resp = t != null ? t.toString() : resp;
        logApiEvent(category, req, resp);
    }

    public static <T> void logApiResponse(Call<T> call, Response<T> response) {
        String req = "";
        String resp = "";
        String[] arr = call.request().url().encodedPath().split("/");
        String category = "";
        // Keeps only path segments shorter than 30 characters that contain no digit, each followed
        // by "/". Example: "/api/v1/hotel/123/rooms" splits into "", "api", "v1", "hotel", "123"
        // and "rooms"; "v1" and "123" are dropped, giving "/api/hotel/rooms/".
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].length() < 30 && !arr[i].matches(".*\\d+.*")) {
                category += arr[i] + "/";
            }
        }
        // The request is described by its body, else by its query string, else by its path, so req
        // is never left empty for a call with a URL.
        if (call != null && call.request() != null && call.request().body() != null) {
            req = new Gson().toJson(call.request().body(), Object.class);
        } else if (call != null && call.request() != null && call.request().url().toString().contains("?")) {
            req = call.request().url().toString().split("\\?")[1];
        } else {
            req = call.request().url().encodedPath();
        }

        // The success body comes first, then the error body; with neither, resp stays "".
        if (response != null && response.body() != null) {
            resp = new Gson().toJson(response.body(), Object.class);
        } else if (response != null && response.errorBody() != null) {
            resp = new Gson().toJson(response.errorBody(), Object.class);
        }
        // Each side is capped at 3000 characters before logging.
        req = req.length() > 3000 ? req.substring(0, 3000) : req;
        resp = resp.length() > 3000 ? resp.substring(0, 3000) : resp;
        logApiEvent(category, req, resp);
    }

    public static void sendTimedEvent(String category, String action, String label, long value) {
        try {
            // Adds the send time as "_H:M" unless the label already holds a colon, so a label is
            // stamped once. Minutes are not zero-padded: 9:05 gives "_9:5". A failure text such as
            // "java.net.SocketTimeoutException: timeout" already has a colon and gets no time.
            if (!label.contains(":")) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                label += String.format("_%d:%d", hour, minute);
            }
            // Any exception, for example from a tracker that does not exist yet or a null label,
            // is swallowed and the event is lost.
            getAnalyticsTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends the label unchanged and catches nothing, so it needs a tracker to exist already.
     */
    public static void sendEvent(String category, String action, String label, long value) {
        getAnalyticsTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    public static void sendScreenView(String screenName) {
        // The screen name is stored on the tracker, so later hits from this tracker carry it as
        // well.
        getAnalyticsTracker().setScreenName(screenName);
        getAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static synchronized void setAnalyticsTrackId(String googleProperyId) {
        // A null id keeps the current tracker; any other value replaces it and needs appContext to
        // be set.
        if (googleProperyId != null) {
            analyticsTracker = GoogleAnalytics.getInstance(appContext).newTracker(googleProperyId);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Like sendScreenName and setScreenName below, this only passes the name on to sendScreenView.
     */
    public static void trackScreen(String screenName) {
        sendScreenView(screenName);
    }

    public static void sendScreenName(String screenName) {
        sendScreenView(screenName);
    }

    public static void setScreenName(String screenName) {
        sendScreenView(screenName);
    }

    /**
     * Goes through the time-stamping path, unlike sendEvent.
     */
    public static void trackEvent(String category, String action, String label, long value) {
        sendTimedEvent(category, action, label, value);
    }

    public static void sendTrainIssueTicketEventFirebase(String event, String email, String passengerCount, String uniqueKey, String price, String message) {
        // The train flow has no issuance id, so it sends "" for it.
        sendIssueTicketEventFirebase(event, email, passengerCount, uniqueKey, price, message, "");
    }

    public static void sendTrainReserveTicketEventFirebase(String event, String email, String passengerCount, String uniqueKey, String message) {
        sendReserveTicketEventFirebase(event, email, passengerCount, uniqueKey, message);
    }

    public static void sendTrainToOthersEventFirebase(String email, String receiverEmail) {
        sendToOthersEventFirebase(email, receiverEmail);
    }

    /** The running application (this class). */
    public static GlobalApplication getInstance() {
        // The cast holds because appContext is the context of this application; it returns null
        // before onCreate.
        return (GlobalApplication) appContext;
    }

    public Tracker getDefaultTracker() {
        // Creates the tracker on first use, so this getter never returns null, unlike
        // getAnalyticsTracker.
        initAnalyticsTracker();
        return analyticsTracker;
    }

    public FirebaseAnalytics getDefaultFirebaseAnalytics() {
        initFirebaseAnalytics();
        return firebaseAnalytics;
    }

    /** Sends an ecommerce product with its action (detail, checkout, purchase …) for the screen. */
    public static void setProductAction(com.google.android.gms.analytics.ecommerce.Product product,
                                        com.google.android.gms.analytics.ecommerce.ProductAction action, String screenName) {
        ir.jalvetix.utils.AnalyticsHelper.sendProductAction(product, action, screenName);
    }

    /** A ticket of a list: its id, name, category, brand (airline), variant, place in the list, coupon, count and price. */
    public static com.google.android.gms.analytics.ecommerce.Product setProduct(String id, String name, String category, String brand, String variant,
                                                                               int position, String couponCode, int quantity, Double price) {
        // Starts from the detail product and adds the list position, coupon and quantity.
        return setDetailProduct(id, name, category, brand, variant, price).setPosition(position).setCouponCode(couponCode).setQuantity(quantity);
    }

    /** A ticket viewed: its id, name, category, brand (airline), variant and price. */
    public static com.google.android.gms.analytics.ecommerce.Product setDetailProduct(String id, String name, String category, String brand, String variant, Double price) {
        // A null price is sent as 0.
        return new com.google.android.gms.analytics.ecommerce.Product().setId(id).setName(name).setCategory(category)
                .setBrand(brand).setVariant(variant).setPrice(price == null ? 0 : price);
    }

    /** A ticket reserved for a number of passengers, with the discount code used ("" for none). */
    public static com.google.android.gms.analytics.ecommerce.Product setReserveProduct(String id, String name, String category, String brand, String variant, int quantity, Double price, String coupon) {
        // A non-empty coupon is added to the variant after "/": variant "economy" with coupon
        // "OFF10" gives "economy/OFF10".
        return setDetailProduct(id, name, category, brand, TextUtils.isEmpty(coupon) ? variant : variant + "/" + coupon, price).setQuantity(quantity);
    }

    public static com.google.android.gms.analytics.ecommerce.Product setPurchaseProduct(String id, String name, String category, String brand, String variant, int quantity, Double price, String coupon) {
        // A purchase is built exactly like a reservation.
        return setReserveProduct(id, name, category, brand, variant, quantity, price, coupon);
    }

    private static void logFirebaseEvent(String event, String... keysAndValues) {
        try {
            android.os.Bundle bundle = new android.os.Bundle();
            // Reads the arguments as key, value pairs; an odd last key has no value and is
            // dropped. Three arguments give a bundle with only the first pair.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2)
                bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
            // Any failure, including a null appContext when the instance is first created, is
            // swallowed and the event is dropped.
            getFirebaseAnalytics().logEvent(event, bundle);
        } catch (Exception ignore) {
        }
    }

    /** A ticket's issue after payment (its result in the name: _1 issued, _0 failed, _-1 asked). */
    public static void sendIssueTicketEventFirebase(String name, String user, String passengers, String route, String price, String error, String issuanceId) {
        logFirebaseEvent("IssueTicket", "name", name, "user", user, "passengers", passengers, "route", route, "price", price, "error", error, "issuance_id", issuanceId);
    }

    public static void sendReserveTicketEventFirebase(String name, String user, String passengers, String ticket, String error) {
        logFirebaseEvent("ReserveTicket", "name", name, "user", user, "passengers", passengers, "ticket", ticket, "error", error);
    }

    public static void sendAfterBankEventFirebase(String name, String returnUrl, String user) {
        logFirebaseEvent("AfterBank", "name", name, "return_url", returnUrl, "user", user);
    }

    public static void sendToOthersEventFirebase(String user, String email) {
        logFirebaseEvent("SendToOthers", "user", user, "email", email);
    }

    public static void sendSingUpEventFirebase(String userName, String phone, String result) {
        logFirebaseEvent("SignUp", "user", userName, "phone", phone, "result", result);
    }

    /** A login attempt by user name, with its result (1 logged in, 0 refused, -1 no answer). */
    public static void sendLoginEventFirebase(String userName, String result) {
        logFirebaseEvent("Login", "user", userName, "result", result);
    }
}
