/*
 * Turns incoming push messages into system notifications, choosing the layout and tap action from
 * the data map's Kind value. Most kinds are built straight from the message's data. AutoAlertPro
 * first fetches flight details over HTTP, parses them with Gson into responsFlight, and then
 * builds the same way. Hotel reservation-status messages either update the hotel activity already
 * on screen, on its UI thread, or go through getReservationStatus to post a status notification.
 * The methods pass work to each other through instance fields rather than parameters:
 * mRemoteMessage, notificationBuilder, contentView, intent, numberUtil, responsFlight,
 * weekjalaliCalendar and the retry counter i. So determineNotificationView must create the builder
 * and NumberUtil before getReservationStatus or calculateTime use them.
 */
package ir.jalvetix.global.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.activity.HotelFactorActivity;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service instance keeps its state in fields across messages. onMessageReceived, the HTTP
 * success callback and retryFlightLookup all lock this same object, so they do not interleave
 * while they change those fields.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageService";
    /**
     * Recreated at the start of each determineNotificationView call. Both calculateTime and
     * getReservationStatus rely on that call having run first.
     */
    private NumberUtil numberUtil;
    /**
     * Holds the last Browser promotion link, after a scheme has been added if it had none.
     */
    private String url;
    private Gson gson = new Gson();
    /**
     * The AutoAlertPro branch sets this from the flight's leave date just before calculateTime
     * reads it. calculateTime uses it to name the weekday.
     */
    private JalaliCalendar weekjalaliCalendar;
    /**
     * Parsed from the last successful flight lookup. Only element 0 is ever read.
     */
    private ArrayList<AvailableFlight> responsFlight;
    /**
     * Replaced by a fresh builder on every determineNotificationView call, so no title, icon or
     * intent carries over from an earlier notification.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The message being handled. The flight lookup callbacks put their own message back here
     * before using it, because a newer message may have replaced it while the request was in
     * flight.
     */
    private RemoteMessage mRemoteMessage;
    /**
     * Defaults to opening MainActivity. Branches either add extras to it or replace it with a view
     * or dial intent.
     */
    private Intent intent;
    private RemoteViews contentView;
    /**
     * Reloaded on each message. It is read only for the hotel support phone number in
     * getReservationStatus.
     */
    private SharedPreferences prefs;
    private Bitmap bitmap;
    /**
     * Counts flight lookup attempts for the current AutoAlertPro message. It is zero between
     * lookups.
     */
    private int i = 0;
    /**
     * A retry is made while i is at most this value.
     */
    private int numberofRetry = 4;

    /**
     * Declared synchronized so that building from the shared fields cannot overlap the lookup
     * callbacks, which lock the same instance.
     */
    @Override
    public synchronized void onMessageReceived(RemoteMessage remoteMessage) {
        // Uses the app's private preferences file. getReservationStatus later reads the support
        // number from it.
        prefs = ir.jalvetix.global.firebase.MyFirebaseMessagingService.this.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        this.mRemoteMessage = remoteMessage;
        if (remoteMessage.getData().size() > 0) {
        }
        if (remoteMessage.getNotification() != null) {
        }
        // Every message is dispatched on its data map's Kind, whether or not it also carries a
        // notification block; one with no Kind posts nothing.
        sendNotification();
    }


    /**
     * Dispatches on the Kind key. A message with no Kind (such as one with only a notification
     * block), or a Kind that matches none of these values, posts nothing.
     */
    private void sendNotification() {
        // A missing Kind returns here, so every later equals call and the String switch in
        // determineNotificationView get a non-null value.
        if (mRemoteMessage.getData().get("Kind") == null)
            return;

        // This is the only kind whose notification content is not in the message itself. Building
        // is deferred until the flight lookup answers.
        if (mRemoteMessage.getData().get("Kind").equals("AutoAlertPro")) {
            initialGetFlightStatusbyIdService();

        } else if (mRemoteMessage.getData().get("Kind").equals("AutoAlert") || mRemoteMessage.getData().get("Kind").equals("Promotion")) {
            // AutoAlert and Promotion share this call. The two are told apart by the switch inside
            // determineNotificationView.
            determineNotificationView();

        } else if (mRemoteMessage.getData().get("Kind").equals("Update")) {
            determineNotificationView();

        } else if (mRemoteMessage.getData().get("Kind").equals("Hotel")) {
            determineNotificationView();

        } else if (mRemoteMessage.getData().get("Kind").equals("Vote")) {
            determineNotificationView();

        } else if (mRemoteMessage.getData().get("Kind").equals("User")) {
            // User messages are split further by EventKind inside determineNotificationView.
            determineNotificationView();
        }
    }

    /**
     * Looks up flight details for an AutoAlertPro message and builds the notification only once
     * that lookup succeeds. The field i counts attempts and is reset on success and once the
     * attempts run out. The first call makes i 1, and a retry is made while i is at most
     * numberofRetry. With numberofRetry at 4, that allows five attempts in all before the message
     * is dropped without a notification. The reply is shown for the message that asked for it,
     * even if a newer message has arrived meanwhile.
     */
    private void initialGetFlightStatusbyIdService() {
        LoopjSingleton.getInstance();
        // Incremented before the request is sent, so the failure paths compare the attempt count
        // that already includes this one.
        i++;
        // Captured so each callback can restore the message that started this request, whatever
        // mRemoteMessage holds when the reply arrives.
        final RemoteMessage pushMessage = mRemoteMessage;
        try {
            // The URL is plain concatenation with no separator added, so HostUrl must end with a
            // slash. For example, a HostUrl of "h/" and a FlightID of 42 give
            // "h/api/GetFlightStatusByID?flightID=42".
            LoopjSingleton.get(getBaseContext(), mRemoteMessage.getData().get("HostUrl") + "api/GetFlightStatusByID?flightID=" + mRemoteMessage.getData().get("FlightID"), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // Runs the base handler first, then locks the service so the shared fields are
                    // not changed under a concurrent onMessageReceived.
                    super.onSuccess(statusCode, headers, response);
                    synchronized (MyFirebaseMessagingService.this) {
                        // Put back before building, since determineNotificationView reads Kind and
                        // FlightID from mRemoteMessage.
                        mRemoteMessage = pushMessage;
                        // A success ends the attempt cycle, so the next AutoAlertPro message
                        // starts counting from one.
                        i = 0;
                        // Converts the JSON array text into a list of AvailableFlight. With an
                        // empty array, the build step's get(0) has no element to read and throws.
                        responsFlight = gson.fromJson(response.toString(), new TypeToken<ArrayList<AvailableFlight>>() {
                        }.getType());
                        // Kind is AutoAlertPro here, so the build takes the branch that reads
                        // responsFlight.
                        determineNotificationView();
                    }

                }

                // This and the next two overrides cover the three failure shapes of
                // JsonHttpResponseHandler: an array body, an object body, and a text or empty
                // body. All three retry the same way.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
                    retryFlightLookup(pushMessage);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    retryFlightLookup(pushMessage);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    retryFlightLookup(pushMessage);
                }

            }, 120000);
        } catch (Exception ex) {
            // Handles exceptions thrown while the request is being set up. It retries right away
            // on this thread, recursing with i already incremented, so it stops after the same
            // five attempts as the callback path.
            if (i <= numberofRetry)
                initialGetFlightStatusbyIdService();
            else
                i = 0;

        }
    }

    /**
     * Synchronized because it runs on the HTTP callback thread and writes mRemoteMessage and i.
     * The message is restored first because the retry builds its URL from mRemoteMessage. For
     * example, after the fifth failure i is 5, which exceeds 4, so i returns to 0 and no
     * notification is posted.
     */
    private synchronized void retryFlightLookup(RemoteMessage pushMessage) {
        mRemoteMessage = pushMessage;
        if (i <= numberofRetry)
            initialGetFlightStatusbyIdService();
        else
            i = 0;
    }

    /**
     * Builds and posts the notification for mRemoteMessage's Kind. For Hotel messages it may
     * instead hand off to an activity or to getReservationStatus, which reuse the builder and
     * NumberUtil created here.
     */
    private void determineNotificationView() {
        numberUtil = new NumberUtil(getBaseContext());
        notificationBuilder = new NotificationCompat.Builder(this);
        intent = new Intent(this, MainActivity.class);

        // Switching on a String is safe here only because sendNotification has already returned
        // for a null Kind.
        switch (mRemoteMessage.getData().get("Kind")) {


            case "AutoAlertPro":

                // Every field here comes from the first flight of the lookup result, not from the
                // push data.
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_auto_alert_pro);
                // The airline's English name picks both the logo resource and the displayed
                // airline name.
                contentView.setImageViewResource(R.id.airline_logo, UiUtils.geAirLineIcon(responsFlight.get(0).getAirLineEnglish()));
                contentView.setTextViewText(R.id.airline, UiUtils.getNationalAirlineName(responsFlight.get(0).getAirLineEnglish()));

                weekjalaliCalendar = new JalaliCalendar();
                // The leave date is split on "/" into year, month and day. One is subtracted from
                // the month, so a month part of 05 is stored as 4, which means the calendar counts
                // months from zero.
                weekjalaliCalendar.set(Integer.valueOf(responsFlight.get(0).getLeaveDateFa().split("/")[0]),
                        Integer.valueOf(responsFlight.get(0).getLeaveDateFa().split("/")[1]) - 1,
                        Integer.valueOf(responsFlight.get(0).getLeaveDateFa().split("/")[2]));
                // Must follow the calendar set-up just above, because calculateTime reads
                // weekjalaliCalendar.
                contentView.setTextViewText(R.id.time, calculateTime());
                contentView.setTextViewText(R.id.LeaveTime, numberUtil.toPersianNumber(UiUtils.formatTime(responsFlight.get(0).getLeaveTime())));
                // A blank arrival time clears the field. Otherwise any part after "+" is dropped
                // before splitting on ":".
                if (!responsFlight.get(0).getArrivalTime().trim().isEmpty()) {
                    String[] multiArrivalTime;
                    if (responsFlight.get(0).getArrivalTime().contains("+")) {
                        multiArrivalTime = responsFlight.get(0).getArrivalTime().split("\\+")[0].split("\\:");
                    } else {
                        multiArrivalTime = responsFlight.get(0).getArrivalTime().split("\\:");
                    }
                    // Pieces 1 and 2 after the colon split are shown as the time. For example,
                    // "P:10:30+1" becomes "P:10:30", which splits to P, 10 and 30 and displays
                    // 10:30. If piece 1 is blank, the layout's own text is left in place.
                    if (multiArrivalTime[1].trim().length() != 0) {
                        contentView.setTextViewText(R.id.ArrivalTime, numberUtil.toPersianNumber(multiArrivalTime[1].trim() + ":" + multiArrivalTime[2].trim()));
                    }
                } else {
                    contentView.setTextViewText(R.id.ArrivalTime, "");
                }

                // Removes the "ریال" word before formatting, then converts the digits to Persian.
                // The formatting step therefore sees only the number.
                contentView.setTextViewText(R.id.ClassPrice, numberUtil.toPersianNumber(UiUtils.formatPrice(responsFlight.get(0).getClassPrice().replace("ریال", "").trim())));
                contentView.setTextViewText(R.id.flight_class, responsFlight.get(0).getKind());
                contentView.setTextViewText(R.id.systemKeyName, responsFlight.get(0).getSystemKeyName());
                contentView.setTextViewText(R.id.from_to_city, responsFlight.get(0).getFromShowName() + " به " + responsFlight.get(0).getToShowName());

                // MainActivity receives a return-page address built from FlightID and FilterID,
                // plus the Kind.
                intent.putExtra("openAppUrl", "http://mobile.test.example/AppReturnPage.aspx?FlightID=" + mRemoteMessage.getData().get("FlightID") + "&FilterID=" + mRemoteMessage.getData().get("FilterID"));
                intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));

                // The request code and, below, the notification id both come from the current time
                // cast to int. Each post therefore gets its own PendingIntent and its own
                // notification rather than replacing an earlier one. Two posts in the same
                // millisecond would share both. FLAG_ONE_SHOT lets the intent fire only once.
                notificationBuilder
                        .setLargeIcon(getBitmapFromVectorDrawable(getBaseContext(), UiUtils.geAirLineIcon(responsFlight.get(0).getAirLineEnglish())))
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("پرواز " + responsFlight.get(0).getFromShowName() + " به " + responsFlight.get(0).getToShowName() + " - " +
                                UiUtils.getNationalAirlineName(responsFlight.get(0).getAirLineEnglish()))
                        .setContentText(calculateTime())
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerAlertPro =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerAlertPro.notify((int) System.currentTimeMillis(), notificationBuilder.build());

                break;

            // Built only from data keys. Each text is set only when the keys it needs are present,
            // so missing keys leave the layout's defaults.
            case "AutoAlert":
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_auto_alert);
                if (mRemoteMessage.getData().get("FromCityName") != null && mRemoteMessage.getData().get("ToCityName") != null) {
                    contentView.setTextViewText(R.id.title, "پرواز " + mRemoteMessage.getData().get("FromCityName") + " به " + mRemoteMessage.getData().get("ToCityName") + " با مشخصات زیر یافت شد");
                }

                if (mRemoteMessage.getData().get("FromDate") != null && mRemoteMessage.getData().get("ToDate") != null) {
                    contentView.setTextViewText(R.id.description, "از " + numberUtil.toPersianNumber(mRemoteMessage.getData().get("FromDate")) + " تا " + numberUtil.toPersianNumber(mRemoteMessage.getData().get("ToDate")));
                }
                // A non-empty minimum price takes precedence: the time filter then shows a fixed
                // any-time label. Otherwise the price shows a fixed any-price label, and a time
                // range appears only when both bounds are present.
                if ((mRemoteMessage.getData().get("MinExceptablePrice") != null && !mRemoteMessage.getData().get("MinExceptablePrice").isEmpty())) {
                    contentView.setTextViewText(R.id.price_filter, "از " + UiUtils.formatPrice(numberUtil.toPersianNumber(mRemoteMessage.getData().get("MinExceptablePrice"))) + " ریال");
                    contentView.setTextViewText(R.id.time_filter, "هر ساعتی");
                } else {
                    contentView.setTextViewText(R.id.price_filter, "هر قیمتی");
                    if (mRemoteMessage.getData().get("MinExceptableTime") != null && mRemoteMessage.getData().get("MaxExceptableTime") != null) {
                        contentView.setTextViewText(R.id.time_filter, "از ساعت" + UiUtils.formatTime(numberUtil.toPersianNumber(mRemoteMessage.getData().get("MinExceptableTime"))) + " تا " + UiUtils.formatTime(numberUtil.toPersianNumber(mRemoteMessage.getData().get("MaxExceptableTime"))));
                    }
                }

                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setAutoCancel(true);
                if (mRemoteMessage.getData().get("FromCityName") != null && mRemoteMessage.getData().get("ToCityName") != null) {
                    notificationBuilder.setContentTitle("پرواز " + mRemoteMessage.getData().get("FromCityName") + " به " + mRemoteMessage.getData().get("ToCityName") + " با مشخصات آگاه ساز داده شده یافت شد");

                }
                notificationBuilder.setContentText("برای رزرو و خرید بلیط کلیک نمایید")
                        .setColor(Color.parseColor("#2196F3"));

                // Without both FlightID and FilterID this kind posts nothing. The local intent
                // shadows the field, so the field keeps its MainActivity default.
                if (mRemoteMessage.getData().get("FlightID") != null && mRemoteMessage.getData().get("FilterID") != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("openAppUrl", "http://mobile.test.example/AppReturnPage.aspx?FlightID=" + mRemoteMessage.getData().get("FlightID") + "&FilterID=" + mRemoteMessage.getData().get("FilterID"));
                    intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                    notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                }
                break;

            case "Promotion":
                // Starts as an in-app intent. The Browser branch below replaces it with a view
                // intent.
                Intent intent = new Intent(this, MainActivity.class);

                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_promotion);
                if (mRemoteMessage.getData().get("Image") != null) {
                    // Downloads the image on the message-handling thread and waits for it. A
                    // failed download yields null, which is passed on as the bitmap.
                    contentView.setImageViewBitmap(R.id.promotion_image, getBitmapFromUrl(mRemoteMessage.getData().get("Image")));
                }
                if (mRemoteMessage.getData().get("Title") != null) {
                    contentView.setTextViewText(R.id.promotion_title, mRemoteMessage.getData().get("Title"));
                }
                if (mRemoteMessage.getData().get("Description") != null) {
                    contentView.setTextViewText(R.id.promotion_description, mRemoteMessage.getData().get("Description"));
                }
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setColor(Color.parseColor("#2196F3"))
                        .setAutoCancel(true);
                // A missing PromotionKind posts nothing. A value other than Browser or InApp still
                // posts, but with no tap action.
                if (mRemoteMessage.getData().get("PromotionKind") != null) {

                    if (mRemoteMessage.getData().get("PromotionKind").equals("Browser")) {

                        if (mRemoteMessage.getData().get("Url") != null) {
                            if (mRemoteMessage.getData().get("Url").startsWith("http://") || mRemoteMessage.getData().get("Url").startsWith("https://")) {
                                url = mRemoteMessage.getData().get("Url");
                            } else {
                                url = "http://" + mRemoteMessage.getData().get("Url");
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));

                        }

                    } else if (mRemoteMessage.getData().get("PromotionKind").equals("InApp")) {
                        // InApp promotions open MainActivity carrying only the Kind.
                        intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                    }

                    if (mRemoteMessage.getData().get("Title") != null) {
                        notificationBuilder.setContentTitle(mRemoteMessage.getData().get("Title"));
                    }
                    if (mRemoteMessage.getData().get("Description") != null) {
                        notificationBuilder.setContentText(mRemoteMessage.getData().get("Description"));
                    }
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                }
                break;

            case "Update":
                // Opens this package's store listing in whatever app handles the link.
                Intent intentupdate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=ir.jalvetix"));
                notificationBuilder
                        .setLargeIcon(getBitmapFromVectorDrawable(getBaseContext(), R.drawable.ic_cloud_download_black_24dp))
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(null)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentupdate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));

                if (mRemoteMessage.getData().get("Title") != null) {
                    notificationBuilder.setContentTitle(mRemoteMessage.getData().get("Title"));
                }
                if (mRemoteMessage.getData().get("Description") != null) {
                    notificationBuilder.setContentText(mRemoteMessage.getData().get("Description"));
                    // BigTextStyle lets a long description be read in full when the notification
                    // is expanded.
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().
                            bigText(mRemoteMessage.getData().get("Description")));
                }
                // An Update message with neither a Title nor a Description is dropped.
                if (mRemoteMessage.getData().get("Title") != null || mRemoteMessage.getData().get("Description") != null) {
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                }
                break;

            //Hotel Notification
            case "Hotel":
                // A null NotificationKind makes this String switch throw NullPointerException.
                // Suggested and Promotion are accepted but post nothing.
                switch (mRemoteMessage.getData().get("NotificationKind")) {
                    case "Suggested":

                        break;
                    case "ReserveStatus":
                        // StatusCode goes through Integer.parseInt, so a missing or non-numeric
                        // value throws NumberFormatException. When the hotel invoice screen is in
                        // front and the code is 202, 401 or 402, the screen is updated in place
                        // instead of posting.
                        if (((GlobalApplication) getBaseContext().getApplicationContext()).getCurrentActivity() instanceof HotelFactorActivity
                                &&
                                (Integer.parseInt(mRemoteMessage.getData().get("StatusCode")) == 202 ||
                                        Integer.parseInt(mRemoteMessage.getData().get("StatusCode")) == 401 ||
                                        Integer.parseInt(mRemoteMessage.getData().get("StatusCode")) == 402
                                )) {
                            final HotelFactorActivity a = (HotelFactorActivity) ((GlobalApplication) getBaseContext().getApplicationContext()).getCurrentActivity();
                            // Activity methods that touch views must run on the main thread, and
                            // this handler does not run there.
                            a.runOnUiThread(new Runnable() {
                                public void run() {
                                    a.changeStatusFromNotification(mRemoteMessage.getData().get("OrderId"));
                                }
                            });
                        } else if (((GlobalApplication) getBaseContext().getApplicationContext()).getCurrentActivity() instanceof HotelVoucherAfterBankActivity
                                && Integer.parseInt(mRemoteMessage.getData().get("StatusCode")) == 407
                                ) {
                            // When the post-payment voucher screen is in front and the code is
                            // 407, the cancellation details go straight to it. Boolean.valueOf
                            // gives true only for "true" in any letter case, and false for null or
                            // anything else.
                            final HotelVoucherAfterBankActivity a = (HotelVoucherAfterBankActivity) ((GlobalApplication) getBaseContext().getApplicationContext()).getCurrentActivity();
                            a.runOnUiThread(new Runnable() {
                                public void run() {
                                    a.changeStatusFromNotification(mRemoteMessage.getData().get("OrderId"),
                                            mRemoteMessage.getData().get("CancellationPenalty"),
                                            Boolean.valueOf(mRemoteMessage.getData().get("IsCancellable")));
                                }
                            });
                        } else {
                            // Reached for every other code, including 202, 401, 402 and 407 when
                            // their screens are not showing. getReservationStatus posts nothing
                            // for codes it does not list.
                            getReservationStatus(Integer.parseInt(mRemoteMessage.getData().get("StatusCode")));
                        }

                        break;
                    case "Promotion":

                        break;

                }
                break;
            case "Vote":
                // Uses only push data. An absent AirlineNameFa is shown in the text as "null".
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_vote_airline);
                contentView.setTextViewText(R.id.vote_des, "به سفر خود با هواپیمایی " + mRemoteMessage.getData().get("AirlineNameFa") + " امتیازدهید");
                Intent intentvote = new Intent(this, MainActivity.class);
                intentvote.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                intentvote.putExtra("AirlineNameEn", mRemoteMessage.getData().get("AirlineNameEn"));
                intentvote.putExtra("AirlineNameFa", mRemoteMessage.getData().get("AirlineNameFa"));
                // These extras let MainActivity open the rating flow for that booking and airline.
                intentvote.putExtra("EncryptedBrId", mRemoteMessage.getData().get("EncryptedBrId"));

                // The large icon is the airline logo, picked by AirlineNameEn and rasterised from
                // its drawable.
                notificationBuilder
                        .setLargeIcon(getBitmapFromVectorDrawable(getBaseContext(), UiUtils.geAirLineIcon(mRemoteMessage.getData().get("AirlineNameEn"))))
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("امتیاز دهی")
                        .setContentText("به سفر خود با هواپیمایی " + mRemoteMessage.getData().get("AirlineNameFa") + " امتیاز دهید")
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentvote.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerVote = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerVote.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;

            case "User":
                // A null EventKind throws NullPointerException in this switch. Birthday is the
                // only handled value.
                switch (mRemoteMessage.getData().get("EventKind")) {
                    case "Birthday":
                        contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_birthday);
                        contentView.setTextViewText(R.id.poem, mRemoteMessage.getData().get("Poem"));
                        // No content intent is set here. The text puts Gender before FullName, and
                        // an absent key shows as "null".
                        notificationBuilder
                                .setLargeIcon(getBitmapFromVectorDrawable(getBaseContext(), R.drawable.ic_gift))
                                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                                .setCustomBigContentView(contentView)
                                .setAutoCancel(true)
                                .setColor(Color.parseColor("#2196F3"))
                                .setContentTitle("تولدت مبارک")
                                .setContentText(mRemoteMessage.getData().get("Gender") + " " + mRemoteMessage.getData().get("FullName") + " زادروزتان مبارک");
                        NotificationManager notificationManageruser = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManageruser.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                        break;
                }


        }
    }

    /**
     * Depends on state set earlier in the same message: notificationBuilder from
     * determineNotificationView, mRemoteMessage, and prefs from onMessageReceived. It posts for
     * 201, 202, 401, 402, 405, 406 and 407 and does nothing for any other code.
     */
    private void getReservationStatus(int StatusCode) {
        switch (StatusCode) {
            case 201:
                //PendingConfirmation
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_reserve_status);
                contentView.setTextViewText(R.id.title, "در انتظار تایید");
                // The title colour marks the kind of status. This and 405 share one colour, and
                // 406 and 407 share another.
                contentView.setTextColor(R.id.title, Color.parseColor("#FFA100"));
                contentView.setTextViewText(R.id.description, "\u062d\u062f \u0627\u06a9\u062b\u0631 \u062a\u0627 \u06f1\u06f0 \u062f\u0642\u06cc\u0642\u0647 \u062f\u06cc\u06af\u0631 \u0646\u062a\u06cc\u062c\u0647 \u0646\u0647\u0627\u06cc\u0640\u06cc \u0631\u0632\u0631\u0648 \u0628\u0647 \u0634\u0645\u0627 \u0627\u0639\u0640\u0644\u0627\u0645 \u0645\u06cc \u06af\u0640\u0631\u062f\u062f\u060c \u0628\u0631\u0627\u06cc \u062a\u0645\u0627\u0633 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f.");
                contentView.setTextViewText(R.id.text_btn, "تماس با پشتیبانی");
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. The number comes from preferences, with a built-in fallback when the key
                // is absent.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + prefs.getString("AlibabaHotelSupport", "+98210000000")));
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setContentTitle("در انتظار تایید")
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText("\u062d\u062f \u0627\u06a9\u062b\u0631 \u062a\u0627 \u06f1\u06f0 \u062f\u0642\u06cc\u0642\u0647 \u062f\u06cc\u06af\u0631 \u0646\u062a\u06cc\u062c\u0647 \u0646\u0647\u0627\u06cc\u0640\u06cc \u0631\u0632\u0631\u0648 \u0628\u0647 \u0634\u0645\u0627 \u0627\u0639\u0640\u0644\u0627\u0645 \u0645\u06cc \u06af\u0640\u0631\u062f\u062f.")
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerConfirmation =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerConfirmation.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;
            case 202:
                //Confirmed
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_reserve_status);
                contentView.setTextViewText(R.id.title, "تایید رزرو");
                contentView.setTextColor(R.id.title, Color.parseColor("#2AAC37"));
                contentView.setTextViewText(R.id.description, "رزرو شما تایید شده، برای ادامه فرآیند خرید روی پرداخت آنلاین لمس نمایید");
                contentView.setTextViewText(R.id.text_btn, "پرداخت آنلاین");
                // MainActivity receives Kind, StatusCode and OrderId so it can continue to payment
                // for that order.
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                intent.putExtra("StatusCode", mRemoteMessage.getData().get("StatusCode"));
                intent.putExtra("OrderId", mRemoteMessage.getData().get("OrderId"));
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("تایید رزرو")
                        .setContentText("رزرو شما تایید شد")
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerConfirm =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerConfirm.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;
            case 401:
                //Payment Timeout
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_reserve_status);
                contentView.setTextViewText(R.id.title, "اتمام مهلت پرداخت");
                contentView.setTextViewText(R.id.description, "متاسفانه مهلت پرداخت شما به پایان رسیده است، برای تماس با پشتیبانی کلیک کنید.");
                contentView.setTextViewText(R.id.text_btn, "تماس با پشتیبانی");
                // Like 201, tapping offers to call support using the stored or fallback number.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + prefs.getString("AlibabaHotelSupport", "+98210000000")));
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setContentTitle("اتمام مهلت پرداخت")
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText("متاسفانه مهلت پرداخت شما به پایان رسیده است.")
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerPaymentTimeout =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerPaymentTimeout.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;
            case 402:
                //Out of stock
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_reserve_status);
                contentView.setTextViewText(R.id.title, "عدم موجودی");
                contentView.setTextViewText(R.id.description, "متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.");
                contentView.setTextViewText(R.id.text_btn, "جستجوی مجدد");
                // Carries the same three extras as 202. MainActivity tells the two cases apart by
                // StatusCode.
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                intent.putExtra("StatusCode", mRemoteMessage.getData().get("StatusCode"));
                intent.putExtra("OrderId", mRemoteMessage.getData().get("OrderId"));
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setContentTitle("عدم موجودی")
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText("متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.")
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerStock =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerStock.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;
            case 405:
                //PendingCancel
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_cancel_status);
                contentView.setTextViewText(R.id.title, "درخواست کنسلی هتل");
                contentView.setTextColor(R.id.title, Color.parseColor("#FFA100"));
                contentView.setTextViewText(R.id.description, "در حال بررسی درخواست کنسلی هتل  شما می باشیم، بزودی نتیجه به شما اعلام خواهد گشت. از صبر و شکیبایی شما سپاسگذاریم.");
                // No content intent is set for this case or for 406.
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("درخواست کنسلی هتل")
                        .setContentText("در حال بررسی درخواست کنسلی هتل  شما می باشیم، بزودی نتیجه به شما اعلام خواهد گشت. از صبر و شکیبایی شما سپاسگذاریم.")
                        .setAutoCancel(true);
                NotificationManager notificationManagerPendingCancel =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerPendingCancel.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;

            case 406:
                //Reserve was canceled
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_cancel_status);
                contentView.setTextViewText(R.id.title, "کنسل شد");
                contentView.setTextColor(R.id.title, Color.parseColor("#E7492E"));
                contentView.setTextViewText(R.id.description, "رزرو هتل شما با موفقیت کنسل گردید.");
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("کنسل شد")
                        .setContentText("رزرو هتل شما با موفقیت کنسل گردید.")
                        .setAutoCancel(true);
                NotificationManager notificationManagerCancel =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerCancel.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;
            case 407:
                //ConfirmCancel
                contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_cancel_status);
                contentView.setTextViewText(R.id.title, "تایید کنسلی");
                contentView.setTextColor(R.id.title, Color.parseColor("#E7492E"));
                contentView.setTextViewText(R.id.description, "برای تایید کنسلی کلیک کنید.");
                // The cancellable flag is read from IsCancellable but stored under the key
                // "Cancelable". Any reader of the intent must use that key.
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("Kind", mRemoteMessage.getData().get("Kind"));
                intent.putExtra("StatusCode", mRemoteMessage.getData().get("StatusCode"));
                intent.putExtra("OrderId", mRemoteMessage.getData().get("OrderId"));
                intent.putExtra("CancellationPenalty", mRemoteMessage.getData().get("CancellationPenalty"));
                intent.putExtra("Cancelable", Boolean.valueOf(mRemoteMessage.getData().get("IsCancellable")));
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentView)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle("تایید کنسلی")
                        .setContentText("برای تایید کنسلی کلیک کنید.")
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                NotificationManager notificationManagerConfirmCancel =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManagerConfirmCancel.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                break;


        }

    }

    /**
     * Joins four parts: a Persian weekday from the first three characters of the calendar's
     * getTime() string, the day in Persian digits, the month name, and the leave time. It needs
     * weekjalaliCalendar and responsFlight set first, as done in the AutoAlertPro branch.
     */
    private String calculateTime() {
        return UiUtils.getDayOfWeekPersian(weekjalaliCalendar.getTime().toString().substring(0, 3))
                + "  " + numberUtil.toPersianNumber(responsFlight.get(0).getLeaveDateFa().split("/")[2])
                + " " + UiUtils.getStringMonth(this, responsFlight.get(0).getLeaveDateFa().split("/")[1])
                + " ساعت " + numberUtil.toPersianNumber(UiUtils.formatTime(responsFlight.get(0).getLeaveTime()));

    }

    /**
     * Static, so it can be called without a service instance. It rasterises any drawable resource
     * at its intrinsic size, for use as a notification's large icon.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);

        // Before Lollipop the drawable is wrapped and mutated, so changes to it do not affect
        // other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or the drawable would paint at zero size and leave the
        // bitmap empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Blocks the calling thread until the download finishes. It returns null on any exception,
     * including a malformed URL, and also when the body cannot be decoded as an image.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream before the finally block disconnects,
                // whether or not decoding succeeds.
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
