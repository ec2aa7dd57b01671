/*
 * Application subclass that keeps process-wide analytics handles and sends app events to Google
 * Analytics and Firebase Analytics through static helpers. onCreate stores the application context
 * and registers lifecycle callbacks. The two synchronized get methods lazily create the shared
 * Tracker and FirebaseAnalytics instances, and every static send method reads those static fields
 * directly. So getDefaultTracker must run before sendEvent or sendScreenView, and
 * getDefaultFirebaseAnalytics must run before any Firebase helper; otherwise the call throws a
 * NullPointerException. Most Firebase helpers also stamp the current hour and minute into an
 * eventTime parameter.
 */
package ir.jalvetix.helper;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.jalvetix.R;

import java.util.Calendar;

public class AnalyticsApplication extends Application {

    /**
     * Static, so one Tracker serves the whole process. It stays null until getDefaultTracker runs,
     * and sendEvent and sendScreenView dereference it without a check.
     */
    private static Tracker mTracker;
    private final static String TWITTER_KEY="YOUR_TWITTER_KEY";
    private final static String TWITTER_SECRET="YOUR_TWITTER_SECRET";
    /**
     * Shared Firebase handle. It is null until getDefaultFirebaseAnalytics runs, and every
     * send*Firebase method calls logEvent on it unchecked.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in onCreate. Until then getAppContext returns null.
     */
    private static Context appContext;
    /**

     * Creates the default {@link Tracker} for this {@link Application} if it does not exist yet.

     */

    synchronized public void getDefaultTracker() {

        // The null check makes creation happen at most once. The method is synchronized, so two
        // threads calling it together cannot both build a tracker. It returns nothing; callers
        // reach the tracker only through the static send methods.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker=analytics.newTracker(R.xml.global_tracker);
        }

    }

    /**
     * Same lazy, synchronized creation as getDefaultTracker. It must be called before the first
     * send*Firebase call.
     */
    synchronized public void getDefaultFirebaseAnalytics(){
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    @Override

    public void onCreate() {
        super.onCreate();
        // The application context outlives any activity, so static code can keep it without
        // holding a screen.
        appContext = getApplicationContext();
        // A new SupportClassNames instance receives activity lifecycle callbacks for every
        // activity in this process.
        registerActivityLifecycleCallbacks(new SupportClassNames());
    }

    /** The application's context, for the settings read outside a screen. */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sends a Google Analytics event whose value is count. A label that has no colon gets the
     * current time appended first. label must not be null, because contains would throw.
     */
    public static void sendEvent(String category, String action, String label , long count){
        // The colon test means a label that already carries a time stamp (or any colon) is sent
        // unchanged and is not stamped twice.
        if(label.contains(":")==false){
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // No zero padding: label "search" at 9:05 becomes "search_9:5".
            label=label+String.format("_%d:%d", hour,minute);
        }
        mTracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(count)
                        .build());
    }

    public static void sendScreenView(String fragmentName){
        // The screen name is set on the shared tracker itself, so later hits from the same tracker
        // carry it too until another call replaces it.
        mTracker.setScreenName(fragmentName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The arguments are stored in order under the bundle keys below. What reaches Firebase is the
     * key names, not the parameter names; for example, totalPrice is logged as userName.
     */
    public static void sendIssueTicketEventFirebase(String event, String totalPrice, String totalDiscount,
                                             String referenceCode, String eventId, String userCredit, String transactionId){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", totalPrice);
        bundle.putString("passengerCount", totalDiscount);
        bundle.putString("flightNumber", referenceCode);
        bundle.putString("ticketPrice", eventId);
        bundle.putString("falseMessage", userCredit);
        bundle.putString("issueId", transactionId);
        // Hour is 0–23 and minute is unpadded, so 14:07 is logged as "14:7".
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent(event,bundle);
    }

    /**
     * The second, third and fourth arguments are logged as cityFrom, cityTo and searchDate, in
     * that order.
     */
    public static void sendSearchTicketEventFirebase(String event, String airLine, String leaveDate,
                                              String time){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("cityFrom", airLine);
        bundle.putString("cityTo", leaveDate);
        bundle.putString("searchDate", time);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent(event,bundle);
    }

    /**
     * The event name is fixed to SearchTicketResult; only the parameters vary.
     */
    public static void sendSearchTicketCountEventFirebase(String airLine, String leaveDate, String count){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("cityFrom", airLine);
        bundle.putString("cityTo", leaveDate);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));
        bundle.putString("count", count);

        mFirebaseAnalytics.logEvent("SearchTicketResult",bundle);
    }

    /**
     * The second argument, named count, is logged under recieverEmail.
     */
    public static void sendToOthersEventFirebase(String email, String count){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("senderEmail", email);
        bundle.putString("recieverEmail", count);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent("SendToOthers",bundle);
    }

    /**
     * Same keys as sendReserveTicketEventFirebase. Only the caller-supplied event name tells the
     * two apart.
     */
    public static void sendConfirmTicketEventFirebase(String event, String totalPrice, String totalDiscount,
                                               String referenceCode, String eventId){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", totalPrice);
        bundle.putString("passengerCount", totalDiscount);
        bundle.putString("flightNumber", referenceCode);
        bundle.putString("falseMessage", eventId);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent(event,bundle);
    }

    public static void sendReserveTicketEventFirebase(String event, String totalPrice, String totalDiscount,
                                               String referenceCode, String eventId){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", totalPrice);
        bundle.putString("passengerCount", totalDiscount);
        bundle.putString("flightNumber", referenceCode);
        bundle.putString("falseMessage", eventId);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent(event,bundle);
    }

    /**
     * The Login event is logged with the user identifier, the caller's state string and eventTime.
     */
    public static void sendLoginEventFirebase(String emailOrPhone, String state){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", emailOrPhone);
        bundle.putString("State", state);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent("Login",bundle);
    }

    /**
     * Same parameters as resendVerifySignUpEventFirebase, but logged as SingUp.
     */
    public static void sendSingUpEventFirebase(String emailOrPhone, String mobileNo, String state){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", emailOrPhone);
        bundle.putString("mobile", mobileNo);
        bundle.putString("State", state);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent("SingUp",bundle);
    }

    public static void resendVerifySignUpEventFirebase(String emailOrPhone, String mobileNo, String state){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("userName", emailOrPhone);
        bundle.putString("mobile", mobileNo);
        bundle.putString("State", state);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent("ResendVerifySignUp",bundle);
    }

    /**
     * No eventTime is added here; the only parameter is the time string the caller passes.
     */
    public static void sendGetConfigFailedEventFirebase(String time){
        Bundle bundle = new Bundle();
        bundle.putString("time", time);

        mFirebaseAnalytics.logEvent("GetConfigFailed",bundle);
    }

    /**
     * Same shape as the config-failure event, logged as GetCityFailed.
     */
    public static void sendGetCityFailedEventFirebase(String time){
        Bundle bundle = new Bundle();
        bundle.putString("time", time);

        mFirebaseAnalytics.logEvent("GetCityFailed",bundle);
    }

    /**
     * issueId is logged under url and result under userName, plus the stamped eventTime.
     */
    public static void sendAfterBankEventFirebase(String event, String issueId, String result){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Bundle bundle = new Bundle();
        bundle.putString("url", issueId);
        bundle.putString("userName", result);
        bundle.putString("eventTime", String.format("%d:%d", hour,minute));

        mFirebaseAnalytics.logEvent(event,bundle);
    }
}
