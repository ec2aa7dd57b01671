/*
 * Turns incoming push data messages into system notifications, or into direct calls on an open
 * hotel screen. onMessageReceived stores the message in a field, and dispatchNotification creates
 * the channel. For AutoAlertPro it first fetches flight data; otherwise it goes straight to
 * routeNotification, which switches on the Kind value to one builder method per kind. The helpers
 * share state through fields: the current message, the fetched flights, the launch intent, the
 * custom content view and the notification id, so each helper relies on fields its caller set
 * first. A flight tracker notification keeps its builder and views across messages and is updated
 * in place until the flight ends.
 */
package co.belrario.play.global.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.NotificationType;
import co.belrario.play.global.enums.SubBusinessType;
import co.belrario.play.global.utils.StartupTask;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.AddBasketApi;
import co.belrario.play.hotel.activity.HotelFactorActivity;
import co.belrario.play.hotel.activity.HotelVoucherAfterBankActivity;
import co.belrario.play.nationalflight.activity.FlightTrackerActivity;
import co.belrario.play.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.enums.FidsStatus;
import co.belrario.play.nationalflight.model.AvailableFlight;
import co.belrario.play.useraccountmanager.UserAccountManager;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PersianCalendar;
import co.belrario.play.utils.PrefsUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import h.l;

import ir.jalvetix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Runs as the Firebase messaging service: Firebase calls onMessageReceived for incoming messages
 * and onNewToken when the registration token changes.
 */
public class MessagingServices extends FirebaseMessagingService {

    /**
     * Message being handled. Most helpers read its data map from this field rather than from a
     * parameter. showCustomNotification, createPendingIntent and applyStyle take it as an argument
     * instead, though createPromotionIntent still reads the field.
     */
    private RemoteMessage message;
    /**
     * Flight list from the status request. Only requestFlightStatus sets it, and its readers use
     * only the first entry.
     */
    private ArrayList<AvailableFlight> flights;
    /**
     * Counts requests made for the current AutoAlertPro message. It is incremented before each
     * request and reset to zero on a non-null result or after the last attempt. With maxRetries at
     * 4, a run of failures makes five requests: counts 1 to 4 pass the check and retry, and count
     * 5 fails it and resets.
     */
    private int retryCount = 0;
    private int maxRetries = 4;
    /**
     * A fresh MainActivity intent is made by routeNotification for every message. Only
     * showAutoAlertProNotification adds extras to it, so that method must run after
     * routeNotification.
     */
    private Intent launchIntent;
    /**
     * Set by showAutoAlertProNotification before buildLeaveDateTimeText reads it.
     */
    private PersianCalendar calendar;
    private String url;
    /**
     * Channel id passed to every builder; createNotificationChannel registers it on Android 8.0
     * and later.
     */
    private String channelId = "default_channel";
    /**
     * Custom big view handed from a view-building step to the builder step. createBaseBuilder
     * attaches whatever the last step left here.
     */
    private RemoteViews contentViews;
    /**
     * Data key whose value picks the handler; the value must be a NotificationType constant name
     * for routeNotification to act.
     */
    private String kindKey = "Kind";
    /**
     * Id of the notification being built, also used as the PendingIntent request code so separate
     * notifications get separate pending intents. showNotification reads it, so callers set it
     * first.
     */
    private int notificationId = 0;
    /**
     * Data keys read from the message map, plus the fixed values that PromotionKind and
     * PromotionAction are compared with.
     */
    private String titleKey = "Title";
    private String imageKey = "Image";
    private String actionButtonTextKey = "ActionButtonText";
    private String descriptionKey = "Description";
    private String promotionKindKey = "PromotionKind";
    private String promotionActionKey = "PromotionAction";
    private String changeBusinessTabValue = "ActionChangeBusinessTab";
    private String urlKey = "Url";
    private String browserKind = "Browser";
    private String inAppKind = "InApp";
    private String businessTypeKey = "BusinessType";
    private String subBusinessTypeKey = "SubBusinessType";

    /**
     * Keys for vote, user-event and alert messages. birthdayKey and giftCodeKey also serve as the
     * EventKind values compared in routeNotification.
     */
    private String airlineNameEnKey = "AirlineNameEn";
    private String airlineNameFaKey = "AirlineNameFa";
    private String encryptedBrIdKey = "EncryptedBrId";
    private String birthdayKey = "Birthday";
    private String giftCodeKey = "GiftCode";
    private String  giftCodeTitleKey = "GiftCodeTitle";
    private String eventKindKey = "EventKind";
    private String notificationKindKey = "NotificationKind";
    private String autoAlertProKind = "AutoAlertPro";

    /**
     * Campaign keys: NotificationKey gates the notification and is logged, NotificationStyle picks
     * big picture or big text, and LargeIcn holds an image URL.
     */
    private String notificationKeyName = "NotificationKey";
    private String notificationStyleKey= "NotificationStyle";
    private String bigPictureStyleValue = "BigPictureStyle";
    private String bigTextStyleValue = "BigTextStyle";
    private String largeIconKey = "LargeIcn";

    /**
     * Key of the value that a ReserveBaseUrl message stores in preferences.
     */
    private String reserveBaseUrlKey="ReserveBaseUrl";

    /*flight tracker keys*/
    private String cityKey = "City";
    /**
     * Keys of a FlightStatus message; airlineNameFaDisplayKey holds the same key string as
     * airlineNameFaKey.
     */
    private String statusFarsiKey = "StatusFarsi";
    private String airlineIataKey = "AirlineIata";
    private String airlineNameFaDisplayKey = "AirlineNameFa";
    private String scheduledTimeKey = "ScheduledTime";
    private String flightNumberKey = "FlightNumber";
    private String counterKey = "Counter";
    private String secondStatusKey = "SecondStatus";
    private String secondStatusFarsiKey = "SecondStatusFarsi";
    private String flightStatusKey = "FlightStatus";
    private String beltKey = "Belt";
    private String orderIdKey = "OrderId";
    private String orderDescriptionKey = "OrderDescription";

    /**
     * Builder and views of the ongoing tracker notification. They are kept between messages so
     * updates change the same views and notification, and they are cleared once the flight ends.
     * They last only as long as this service object.
     */
    private NotificationCompat.Builder trackerBuilder;
    private RemoteViews bigTrackerViews;
    private RemoteViews smallTrackerViews;
    // id of the flight tracker notification, reused when it is updated
    private int trackerNotificationId;

    /**
     * Only messages with a non-empty data map are handled. An exception thrown while handling runs
     * synchronously is logged to Crashlytics, and the message is dropped.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            // Stored before dispatch because the helpers read the message from this field.
            message = remoteMessage;
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0)
                dispatchNotification();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Saves the new token. When a user is signed in, it also stores the token for that user and
     * marks it registered; otherwise it marks it unregistered. In both cases it then starts a
     * StartupTask.
     */
    @Override
    public void onNewToken(String token) {
        PrefsHelper.saveFcmToken(token);

        if (UserAccountManager.getUser() != null) {
            PrefsUtils.saveToken(token, UserAccountManager.getUser());
            ViewUtils.setTokenRegistered(true);
        } else {
            ViewUtils.setTokenRegistered(false);
        }

        new StartupTask().start();
    }

    private void dispatchNotification() {
        // A missing or empty Kind ends handling with nothing shown. The channel is created before
        // any builder posts, since on Android 8.0 and later a notification on an unregistered
        // channel is not shown.
        if (message.getData().get(kindKey) != null && !TextUtils.isEmpty(message.getData().get(kindKey))) {

            createNotificationChannel();
            // AutoAlertPro needs flight data first, so it goes through the network request, whose
            // callback calls routeNotification once a flight list arrives. All other kinds route
            // at once.
            if (message.getData().get(kindKey).equals(autoAlertProKind)) {
                requestFlightStatus();

            } else  {
                routeNotification();
            }
        } else {
            return;
        }

    }

    /**
     * Shows the gift code and its title in the birthday layout, with title and description as
     * collapsed text. Unlike showBirthdayNotification, which shares the layout, it sets no content
     * intent.
     */
    private void showGiftCodeNotification(){
        notificationId = randomNotificationId();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_birthday);
        contentViews.setTextViewText(R.id.gift_code,message.getData().get(giftCodeKey));
        contentViews.setTextViewText(R.id.title,message.getData().get(giftCodeTitleKey));
        mBuilder.setLargeIcon(drawableToBitmap(GlobalApplication.getAppContext() , R.drawable.ic_card_giftcard_accent_24dp))
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#2196F3"))
                .setContentTitle(message.getData().get(titleKey))
                .setContentText(message.getData().get(descriptionKey));

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    /**
     * Requests the status of the flight named by FlightID. The callback carries the flow on: a
     * non-null result goes to routeNotification, while a null result or a failure calls this
     * method again as long as retryCount allows.
     */
    private void requestFlightStatus() {
        retryCount++;
        // Captured so the callbacks can put this message back into the field, which later messages
        // may have replaced while the request waited.
        final RemoteMessage pushMessage = message;
        try {
            // The request URL is HostUrl followed by api/GetFlightStatusByID, with FlightID passed
            // alongside. An exception while creating the call is swallowed, and nothing is shown.
            RetrofitApi.getInstance().createPrimaryService(AddBasketApi.class).getFlightStatus(message.getData().get("HostUrl") + "api/GetFlightStatusByID", message.getData().get("FlightID")).a(new ApiCallback<ArrayList<AvailableFlight>>() {
                @Override
                public void onResponse(h.b_2<ArrayList<AvailableFlight>> call, l<ArrayList<AvailableFlight>> response, String message) {
                    // an empty body is retried until maxRetries is passed
                    MessagingServices.this.message = pushMessage;
                    if (response.e() == null) {
                        // Because the recursive call increments retryCount first, the check caps
                        // the total number of requests. Past the limit the count is reset and no
                        // notification is shown.
                        if (retryCount <= maxRetries)
                            requestFlightStatus();
                        else
                            retryCount = 0;
                    } else {
                        retryCount = 0;
                        // Stored before routing; routeNotification sees Kind AutoAlertPro again,
                        // and showAutoAlertProNotification reads flights.get(0).
                        flights = response.e();
                        routeNotification();
                    }
                }

                @Override
                public void onFailure(h.b_2<ArrayList<AvailableFlight>> call, Throwable t, String message) {
                    Crashlytics.logException(t);
                    MessagingServices.this.message = pushMessage;
                    // Same limit as the null-result branch, shared through retryCount.
                    if (retryCount <= maxRetries)
                        requestFlightStatus();
                    else
                        retryCount = 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Common builder for the two promotion kinds. It attaches the contentViews field as the big
     * view, so buildPromotionView must run first, as routeNotification arranges.
     */
    private NotificationCompat.Builder createBaseBuilder(){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
        mBuilder.setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setColor(Color.parseColor("#2196F3"))
                .setAutoCancel(true);
        return mBuilder;
    }

    /**
     * Fills the promotion layout from Image, Title and Description, skipping empty ones. The image
     * is fetched over the network, and a failed download puts a null bitmap into the view.
     */
    private void buildPromotionView(){
        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_promotion);
        if (!TextUtils.isEmpty(message.getData().get(imageKey)))
            contentViews.setImageViewBitmap(R.id.promotion_image, downloadBitmap(message.getData().get(imageKey)));
        if (!TextUtils.isEmpty(message.getData().get(titleKey)))
            contentViews.setTextViewText(R.id.promotion_title, message.getData().get(titleKey));
        if (!TextUtils.isEmpty(message.getData().get(descriptionKey)))
            contentViews.setTextViewText(R.id.promotion_description, message.getData().get(descriptionKey));
    }

    /**
     * Sets title and text, then posts only in two cases: Browser with a Url opens that URL, and
     * InApp opens MainActivity. Any other or empty PromotionKind posts nothing, and an exception
     * in the Browser branch is ignored with nothing posted.
     */
    private void applyPromotionAction(NotificationCompat.Builder mBuilder){
        notificationId = randomNotificationId();
        if (!TextUtils.isEmpty(message.getData().get(titleKey)))
            mBuilder.setContentTitle(message.getData().get(titleKey));
        if (!TextUtils.isEmpty(message.getData().get(descriptionKey)))
            mBuilder.setContentText(message.getData().get(descriptionKey));
        if (!TextUtils.isEmpty(message.getData().get(promotionKindKey))) {
            if (message.getData().get(promotionKindKey).equals(browserKind)) {
                if (message.getData().get(urlKey) != null) {
                    try {
                        url = message.getData().get(urlKey);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        showNotification(mBuilder, intent);
                    } catch (Exception ignored) {
                    }
                }
            } else if (message.getData().get(promotionKindKey).equals(inAppKind)) {
                Intent launchIntent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
                launchIntent.putExtra("__kind", message.getData().get(kindKey));
                // Here the extra is keyed by the data key itself, whereas
                // applyBusinessPromotionAction uses __promotionKind.
                launchIntent.putExtra(promotionKindKey, message.getData().get(promotionKindKey));
                showNotification(mBuilder, launchIntent);
            }
        }
    }

    /**
     * Same flow as applyPromotionAction, but the InApp intent also carries a business type for
     * MainActivity.
     */
    private void applyBusinessPromotionAction(NotificationCompat.Builder mBuilder){
        notificationId = randomNotificationId();
        if (!TextUtils.isEmpty(message.getData().get(titleKey)))
            mBuilder.setContentTitle(message.getData().get(titleKey));
        if (!TextUtils.isEmpty(message.getData().get(descriptionKey)))
            mBuilder.setContentText(message.getData().get(descriptionKey));
        if (!TextUtils.isEmpty(message.getData().get(promotionKindKey))) {
            if (message.getData().get(promotionKindKey).equals(browserKind)) {
                if (message.getData().get(urlKey) != null) {
                    try {
                        url = message.getData().get(urlKey);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        showNotification(mBuilder, intent);
                    } catch (Exception ignored) {
                    }
                }
            } else if (message.getData().get(promotionKindKey).equals(inAppKind)) {
                Intent launchIntent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
                try {
                    // valueOf only validates the name. An unknown or missing BusinessType throws,
                    // and the catch logs it and falls back to DomesticFlight, so a value of Foo
                    // opens with DomesticFlight.
                    BusinessType.valueOf(message.getData().get(businessTypeKey));
                    launchIntent.putExtra("__businessType", message.getData().get(businessTypeKey));
                } catch (Exception e) {
                    launchIntent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                    Crashlytics.logException(e);
                }
                launchIntent.putExtra("__kind", message.getData().get(kindKey));
                launchIntent.putExtra("__promotionKind", message.getData().get(promotionKindKey));
                showNotification(mBuilder, launchIntent);
            }
        }
    }

    /**
     * Completes a builder with a one-shot pending intent and posts it; notificationId serves as
     * both the request code and the notification id, so callers must set it first. CLEAR_TOP is
     * added to the caller's intent.
     */
    private void showNotification(NotificationCompat.Builder mBuilder , Intent intent){
        mBuilder.setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX);
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    /**
     * Shows an update notification whose tap opens a fixed web address in a viewer.
     */
    private void showUpdateNotification() {

        notificationId = randomNotificationId();
        // Cleared so that no custom big view left in this field by an earlier message is attached
        // here.
        contentViews = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.skyvoy.example/getapp"));
        mBuilder.setLargeIcon(drawableToBitmap(GlobalApplication.getAppContext() , R.drawable.ic_cloud_download_black_24dp))
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#2196F3"))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
        if (!TextUtils.isEmpty(message.getData().get(titleKey)))
            mBuilder.setContentTitle(message.getData().get(titleKey));
        // With a description, the big-text style shows it in full when expanded.
        if (!TextUtils.isEmpty(message.getData().get(descriptionKey))) {
            mBuilder.setContentText(message.getData().get(descriptionKey));
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getData().get(descriptionKey)));
        }

        // Posted only if the message has a title or a description; otherwise the builder is
        // discarded.
        if (message.getData().get(titleKey) != null || message.getData().get(descriptionKey) != null) {
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Places the Persian airline name from AirlineNameFa inside fixed text, in both the custom
     * view and the collapsed text. A tap opens MainActivity with both airline names and
     * EncryptedBrId as extras.
     */
    private void showVoteNotification() {

        notificationId = randomNotificationId();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);

        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_vote_airline);
        contentViews.setTextViewText(R.id.vote_des,"\u0628\u0647 \u0633\u0641\u0631 \u062e\u0648\u062f \u0628\u0627 \u0647\u0648\u0627\u067e\u06cc\u0645\u0627\u06cc\u06cc "+message.getData().get(airlineNameFaKey)+" \u0627\u0645\u062a\u06cc\u0627\u0632\u062f\u0647\u06cc\u062f");

        Intent intent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
        intent.putExtra("__kind", message.getData().get(kindKey));
        intent.putExtra(airlineNameEnKey, message.getData().get(airlineNameEnKey));
        intent.putExtra(airlineNameFaKey, message.getData().get(airlineNameFaKey));
        intent.putExtra(encryptedBrIdKey , message.getData().get(encryptedBrIdKey));

        // The large icon is the resource ViewUtils.getAirlineLogo returns for AirlineNameEn.
        mBuilder.setLargeIcon(drawableToBitmap(GlobalApplication.getAppContext(), ViewUtils.getAirlineLogo(message.getData().get(airlineNameEnKey))))
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX)
                .setColor(Color.parseColor("#2196F3"))
                .setContentTitle("\u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0647\u06cc")
                .setContentText("\u0628\u0647 \u0633\u0641\u0631 \u062e\u0648\u062f \u0628\u0627 \u0647\u0648\u0627\u067e\u06cc\u0645\u0627\u06cc\u06cc "+message.getData().get(airlineNameFaKey)+" \u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0647\u06cc\u062f")
                .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());

    }

    /**
     * Shows the gift code in the birthday layout; a tap opens MainActivity with the kind.
     */
    private void showBirthdayNotification() {

        notificationId = randomNotificationId();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);

        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_birthday);
        contentViews.setTextViewText(R.id.gift_code,message.getData().get(giftCodeKey));
        Intent intent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
        intent.putExtra("__kind", message.getData().get(kindKey));

        mBuilder.setLargeIcon(drawableToBitmap(GlobalApplication.getAppContext() , R.drawable.ic_card_giftcard_accent_24dp))
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX)
                .setColor(Color.parseColor("#2196F3"))
                .setContentTitle(message.getData().get(titleKey))
                .setContentText(message.getData().get(descriptionKey))
                .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());

    }

    /**
     * Builds the alert from flights.get(0), so requestFlightStatus must have stored a non-empty
     * list. calendar is set here before buildLeaveDateTimeText reads it, and that method runs
     * twice.
     */
    private void showAutoAlertProNotification() {
        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_auto_alert_pro);
        contentViews.setImageViewResource(R.id.airline_logo, ViewUtils.getAirlineLogo(flights.get(0).getAirLineEnglish()));
        contentViews.setTextViewText(R.id.airline, ViewUtils.getAirlineName(flights.get(0).getAirLineEnglish()));

        calendar = new PersianCalendar();
        // LeaveDateFa is split on '/' into three parts, A/B/C, which become set(A, B - 1, C).
        calendar.set(Integer.valueOf(flights.get(0).getLeaveDateFa().split("/")[0]), Integer.valueOf(flights.get(0).getLeaveDateFa().split("/")[1]) - 1, Integer.valueOf(flights.get(0).getLeaveDateFa().split("/")[2]));
        contentViews.setTextViewText(R.id.time, buildLeaveDateTimeText());
        contentViews.setTextViewText(R.id.LeaveTime, NumberFormatter.format(ViewUtils.formatTime(flights.get(0).getLeaveTime())));
        // An empty ArrivalTime clears the view. Otherwise anything after '+' is dropped and the
        // second and third colon-separated parts are shown, so 0:14:05+1 displays 14:05.
        if (!flights.get(0).getArrivalTime().trim().isEmpty()) {
            String arrivalTime[] = null;
            if (flights.get(0).getArrivalTime().contains("+")) {
                arrivalTime = flights.get(0).getArrivalTime().split("\\+")[0].split("\\:");
            } else {
                arrivalTime = flights.get(0).getArrivalTime().split("\\:");
            }
            if (arrivalTime[1].trim().length() != 0) {
                contentViews.setTextViewText(R.id.ArrivalTime, NumberFormatter.format((arrivalTime[1].trim() + ":" + arrivalTime[2].trim())));
            }
        } else {
            contentViews.setTextViewText(R.id.ArrivalTime, "");
        }
        // A fixed word is removed from ClassPrice before ViewUtils.formatPrice and
        // NumberFormatter.format run.
        contentViews.setTextViewText(R.id.ClassPrice, NumberFormatter.format(ViewUtils.formatPrice(flights.get(0).getClassPrice().replace("\u0631\u06cc\u0627\u0644", "").trim())));
        contentViews.setTextViewText(R.id.flight_class, flights.get(0).getKind());
        contentViews.setTextViewText(R.id.systemKeyName, flights.get(0).getSystemKeyName());
        contentViews.setTextViewText(R.id.from_to_city, flights.get(0).getFromShowName() + " \u0628\u0647 " + flights.get(0).getToShowName());

        // The tap target is an openAppUrl built from FlightID and FilterID, added to the intent
        // that routeNotification created.
        launchIntent.putExtra("openAppUrl", "https://skyvoy.example/AppReturnPage.aspx?FlightID=" + message.getData().get("FlightID") + "&FilterID=" + message.getData().get("FilterID"));
        launchIntent.putExtra("__kind", message.getData().get("Kind"));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
        // A local id is used here, so the notificationId field keeps its earlier value.
        int notificationId = randomNotificationId();

        mBuilder.setLargeIcon(drawableToBitmap(GlobalApplication.getAppContext(), ViewUtils.getAirlineLogo(flights.get(0).getAirLineEnglish())))
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setColor(Color.parseColor("#2196F3"))
                .setContentTitle("\u067e\u0631\u0648\u0627\u0632 " + flights.get(0).getFromShowName() + " \u0628\u0647 " + flights.get(0).getToShowName() + " - " + ViewUtils.getAirlineName(flights.get(0).getAirLineEnglish()))
                .setContentText(buildLeaveDateTimeText())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX)

                .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    /**
     * Builds the API auto-alert from city, date, price and time fields. Each text is set only when
     * its fields exist, and the notification is posted only when both FlightID and FilterID are
     * present, since they form the tap target.
     */
    private void showAutoAlertNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
        contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_auto_alert);

        if (message.getData().get("FromCityName") != null && message.getData().get("ToCityName") != null) {
            contentViews.setTextViewText(R.id.title, "\u067e\u0631\u0648\u0627\u0632 " + message.getData().get("FromCityName") + " \u0628\u0647 " + message.getData().get("ToCityName") + " \u0628\u0627 \u0645\u0634\u062e\u0635\u0627\u062a \u0632\u06cc\u0631 \u06cc\u0627\u0641\u062a \u0634\u062f");
        }

        if (message.getData().get("FromDate") != null && message.getData().get("ToDate") != null) {
            contentViews.setTextViewText(R.id.description, "\u0627\u0632 " + NumberFormatter.format(message.getData().get("FromDate")) + " \u062a\u0627 " + NumberFormatter.format(message.getData().get("ToDate")));
        }
        // A non-empty minimum price shows that price with fixed time text. Otherwise fixed price
        // text is shown, and the time range appears only when both time bounds exist.
        if (message.getData().get("MinExceptablePrice") != null && !message.getData().get("MinExceptablePrice").isEmpty()) {
            contentViews.setTextViewText(R.id.price_filter, "\u0627\u0632 " + ViewUtils.formatPrice(NumberFormatter.format(message.getData().get("MinExceptablePrice"))) + " \u0631\u06cc\u0627\u0644");
            contentViews.setTextViewText(R.id.time_filter, "\u0647\u0631 \u0633\u0627\u0639\u062a\u06cc");
        } else {
            contentViews.setTextViewText(R.id.price_filter, "\u0647\u0631 \u0642\u06cc\u0645\u062a\u06cc");
            if (message.getData().get("MinExceptableTime") != null && message.getData().get("MaxExceptableTime") != null) {
                contentViews.setTextViewText(R.id.time_filter, "\u0627\u0632 \u0633\u0627\u0639\u062a" + ViewUtils.formatTime(NumberFormatter.format(message.getData().get("MinExceptableTime"))) +
                        " \u062a\u0627 " + ViewUtils.formatTime(NumberFormatter.format(message.getData().get("MaxExceptableTime"))));
            }
        }

        // Unlike most builders here, this one sets no vibration default or priority.
        mBuilder.setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setCustomBigContentView(contentViews)
                .setAutoCancel(true);
        if (message.getData().get("FromCityName") != null && message.getData().get("ToCityName") != null)
            mBuilder.setContentTitle("\u067e\u0631\u0648\u0627\u0632 " + message.getData().get("FromCityName") + " \u0628\u0647 \u0645\u0642\u0635\u062f " + message.getData().get("ToCityName") + " \u0628\u0627 \u0645\u0634\u062e\u0635\u0627\u062a \u0622\u06af\u0627\u0647 \u0633\u0627\u0632 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647 \u0622\u0645\u0627\u062f\u0647 \u0631\u0632\u0631\u0648 \u0645\u06cc \u0628\u0627\u0634\u062f.");
        mBuilder.setContentText("\u0628\u0631\u0627\u06cc \u0631\u0632\u0631\u0648 \u0648 \u062e\u0631\u06cc\u062f \u0628\u0644\u06cc\u0637 \u06a9\u0644\u06cc\u06a9 \u0646\u0645\u0627\u06cc\u06cc\u062f")
                .setColor(Color.parseColor("#2196F3"));

        if (message.getData().get("FlightID") != null && message.getData().get("FilterID") != null) {
            Intent intent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
            int notificationId = randomNotificationId();
            intent.putExtra("openAppUrl", "https://skyvoy.example/AppReturnPage.aspx?FlightID=" + message.getData().get("FlightID") + "&FilterID=" + message.getData().get("FilterID"));
            intent.putExtra("__kind", message.getData().get("Kind"));

            // A new random id serves as both the request code and the notification id.
            mBuilder.setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Dispatches on NotificationKind. Only ReserveStatus acts; Suggested and Promotion are
     * accepted and ignored.
     */
    private void handleHotelNotification() {
        switch (message.getData().get(notificationKindKey)) {
            case "ReserveStatus":
                // StatusCode 202, 401 or 402 while HotelFactorActivity is current goes straight to
                // that screen on its UI thread instead of becoming a notification.
                if (((GlobalApplication) GlobalApplication.getAppContext().getApplicationContext()).getCurrentActivity() instanceof HotelFactorActivity &&
                        (Integer.parseInt(message.getData().get("StatusCode")) == 202 ||
                                Integer.parseInt(message.getData().get("StatusCode")) == 401 ||
                                Integer.parseInt(message.getData().get("StatusCode")) == 402)) {
                    final HotelFactorActivity hotelActivity = (HotelFactorActivity) ((GlobalApplication) GlobalApplication.getAppContext().getApplicationContext()).getCurrentActivity();
                    hotelActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotelActivity.onReserveAccepted(message.getData().get("OrderId"));
                        }
                    });
                } else if (((GlobalApplication) GlobalApplication.getAppContext().getApplicationContext()).getCurrentActivity() instanceof HotelVoucherAfterBankActivity &&
                        Integer.parseInt(message.getData().get("StatusCode")) == 407) {
                    // StatusCode 407 while HotelVoucherAfterBankActivity is current passes the
                    // order id, penalty and cancellable flag to that screen. Boolean.valueOf gives
                    // false for anything but true, ignoring case, including a missing value.
                    final HotelVoucherAfterBankActivity voucherActivity = (HotelVoucherAfterBankActivity) ((GlobalApplication) GlobalApplication.getAppContext().getApplicationContext()).getCurrentActivity();
                    voucherActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voucherActivity.onCancellationStatus(message.getData().get("OrderId"),
                                    message.getData().get("CancellationPenalty"),
                                    Boolean.valueOf(message.getData().get("IsCancellable")));
                        }
                    });
                } else {
                    // Any other combination, including 202 with a different screen current,
                    // becomes a notification; codes without a case there post nothing.
                    showReserveStatusNotification(Integer.parseInt(message.getData().get("StatusCode")));
                }
                break;
            case "Suggested":
                break;
            case "Promotion":
                break;
        }
    }

    /**
     * Maps Kind to a NotificationType constant, and an unknown name is logged with nothing shown.
     * launchIntent is recreated first for every message, so extras from an earlier one do not
     * carry over.
     */
    private void routeNotification() {

        launchIntent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
        NotificationType type;

        try {
            type = NotificationType.valueOf(message.getData().get(kindKey));
        } catch (Exception e) {
            Crashlytics.logException(e);
            return;
        }

        switch (type) {
            case AutoAlertPro: {
                showAutoAlertProNotification();
                break;
            }
            case AutoAlertApi: {
                showAutoAlertNotification();
                break;
            }
            case Promotion: {
                buildPromotionView();
                applyPromotionAction(createBaseBuilder());
                break;
            }
            case Update: {
                showUpdateNotification();
                break;
            }
            case Hotel: {
                handleHotelNotification();
                break;
            }
            case Vote: {
                showVoteNotification();
                break;
            }
            case User: {
                // The Birthday and GiftCode event kinds pick the layout; other values post
                // nothing.
                String eventKind = message.getData().get(eventKindKey);
                if (eventKind.equals(birthdayKey)){
                    showBirthdayNotification();
                }
                else if (eventKind.equals(giftCodeKey)){
                    showGiftCodeNotification();
                }
                break;
            }
            case BusinessPromotion: {
                buildPromotionView();
                applyBusinessPromotionAction(createBaseBuilder());
                break;
            }
            case Campaign: {
                // Campaign needs a NotificationKey, which is logged for analytics before the
                // notification is shown.
                if (!TextUtils.isEmpty(message.getData().get(notificationKeyName))) {
                    AnalyticsTracker.logNotification(message.getData().get(notificationKeyName));
                    showCustomNotification(message);
                }
                break;
            }
            case ReserveBaseUrl:{
                // Stores the value and shows nothing.
                PrefsHelper.setReserveBaseUrl(message.getData().get(reserveBaseUrlKey));
                break;
            }
            case FlightStatus:{
                showFlightTrackerNotification();
                break;
            }
            case OrderFinalized:{
                showOrderFinalizedNotification();
                break;
            }
        }
    }

    /**
     * Posts a small custom view with OrderDescription and the app logo; a tap opens MainActivity
     * with the order extras. Nothing is posted when FileUtils.canShowNotification returns false.
     */
    private void showOrderFinalizedNotification() {
        if (!FileUtils.canShowNotification())
            return;

        notificationId = randomNotificationId();
        RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_finalized_order_small);

        Intent intent = new Intent(this, MainActivity.class);

        // Extras are added before the pending intent is made, since PendingIntent.getActivity
        // captures the intent as it is at that point.
        putOrderExtras(intent);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT);

        smallView.setTextViewText(R.id.title, message.getData().get(orderDescriptionKey));
        smallView.setImageViewBitmap(R.id.logo, drawableToBitmap(this, R.drawable.logo_app));

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setCustomContentView(smallView)
                .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notification);
    }

    /**
     * BusinessType.valueOf throws for a missing or unknown BusinessType, and the exception
     * propagates out of this method. SubBusinessType is checked only when present. The last extra
     * marks the launch as coming from a notification.
     */
    private void putOrderExtras(Intent intent){
        intent.putExtra("businessType", BusinessType.valueOf(message.getData().get(businessTypeKey)).name());

        if (!TextUtils.isEmpty(message.getData().get(subBusinessTypeKey)))
            intent.putExtra("sub_business_type_key", SubBusinessType.valueOf(message.getData().get(subBusinessTypeKey)).name());

        intent.putExtra("orderId", message.getData().get(orderIdKey));
        intent.putExtra("__kind", message.getData().get(kindKey));
        intent.putExtra("orderFromNotification", true);
    }

    /**
     * Builds a Campaign notification from the message passed in: title, description, default sound
     * and a pending intent chosen from PromotionKind, followed by an optional style and large
     * icon.
     */
    private void showCustomNotification(RemoteMessage remoteMessage) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        int notificationId = randomNotificationId();
        PendingIntent pendingIntent = createPendingIntent(remoteMessage, notificationId);

        notificationBuilder.setSmallIcon(R.drawable.ic_alibaba_logo_black);
        notificationBuilder.setContentTitle(remoteMessage.getData().get(titleKey));
        notificationBuilder.setContentText(remoteMessage.getData().get(descriptionKey));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(defaultSoundUri());

        applyStyle(remoteMessage, notificationBuilder);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * MainActivity intent for an InApp campaign with ActionChangeBusinessTab. It starts a new task
     * that clears the old one, carries the kind, promotion kind and action, and falls back to
     * DomesticFlight when BusinessType is unknown or missing.
     */
    private Intent createPromotionIntent(){
        Intent intent = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            BusinessType.valueOf(message.getData().get(businessTypeKey));
            intent.putExtra("__businessType", message.getData().get(businessTypeKey));
        } catch (Exception e) {
            intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
            Crashlytics.logException(e);
        }
        intent.putExtra("__kind", message.getData().get(kindKey));
        intent.putExtra("__promotionKind", message.getData().get(promotionKindKey));
        intent.putExtra("__promotionAction", message.getData().get(promotionActionKey));
        return intent;
    }

    /**
     * Picks the tap target. InApp with ActionChangeBusinessTab uses createPromotionIntent; Browser
     * with a non-empty Url opens that Url; every other case, including Browser without a Url,
     * keeps a plain MainActivity intent. Comparing from the constant side lets a missing value
     * simply fail the check.
     */
    private PendingIntent createPendingIntent(RemoteMessage remoteMessage , int notificationId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (inAppKind.equals(remoteMessage.getData().get(promotionKindKey))) {
            if (changeBusinessTabValue.equals(remoteMessage.getData().get(promotionActionKey)))
                intent = createPromotionIntent();
            else {
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        else if (browserKind.equals(remoteMessage.getData().get(promotionKindKey))) {
            if (!TextUtils.isEmpty(remoteMessage.getData().get(urlKey)))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get(urlKey)));
        }
        return PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * BigPictureStyle shows a downloaded Image, BigTextStyle shows Description in full, and any
     * other style adds nothing. A non-empty LargeIcn is downloaded as the large icon, and a failed
     * download passes a null bitmap.
     */
    private void applyStyle( RemoteMessage mMessage, NotificationCompat.Builder notificationBuilder){

        String notificationStyle = mMessage.getData().get(notificationStyleKey);
        String largeIcon = mMessage.getData().get(largeIconKey);

        if (!TextUtils.isEmpty(notificationStyle)) {
            if (mMessage.getData().get(notificationStyleKey).equals(bigPictureStyleValue))
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(mMessage.getData().get(imageKey))));
            else if (mMessage.getData().get(notificationStyleKey).equals(bigTextStyleValue))
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(mMessage.getData().get(descriptionKey)));
        }
        if (!TextUtils.isEmpty(largeIcon))
            notificationBuilder.setLargeIcon(downloadBitmap(mMessage.getData().get(largeIconKey)));

    }

    private Uri defaultSoundUri(){
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Each handled code builds its own notification under a new random id. 201 and 401 dial
     * support, 202 and 402 open MainActivity with kind, status and order id, 407 adds cancellation
     * extras, and 405 and 406 have no tap target. 203, 204 and all other codes post nothing.
     */
    private void showReserveStatusNotification(int status) {
        switch (status) {
            case 201: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder1 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_reserve_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                // Title colours differ by code: 201 and 405 share one, 202 uses another, and 406
                // and 407 a third, while 401 and 402 keep the layout colour.
                contentViews.setTextColor(R.id.title, Color.parseColor("#FFA100"));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));
                contentViews.setTextViewText(R.id.text_btn, "\u062a\u0645\u0627\u0633 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc");

                // ACTION_DIAL with a tel: URI opens the dialer with the stored support number
                // filled in, without placing the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsHelper.getSupportPhone()));
                mBuilder1
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setContentTitle(message.getData().get(titleKey))
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText(message.getData().get(descriptionKey))
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager1 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager1.notify(notificationId, mBuilder1.build());
                break;
            }
            case 202: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder2 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_reserve_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextColor(R.id.title, Color.parseColor("#2AAC37"));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));
                contentViews.setTextViewText(R.id.text_btn, "\u067e\u0631\u062f\u0627\u062e\u062a \u0622\u0646\u0644\u0627\u06cc\u0646");

                Intent intent2 = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
                intent2.putExtra("__kind", message.getData().get(kindKey));
                intent2.putExtra("StatusCode", message.getData().get("StatusCode"));
                intent2.putExtra("OrderId", message.getData().get("OrderId"));

                mBuilder2
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle(message.getData().get(titleKey))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager2 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager2.notify(notificationId, mBuilder2.build());
                break;
            }
            case 203:

                break;
            case 204:

                break;
            case 401: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder5 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_reserve_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));
                contentViews.setTextViewText(R.id.text_btn, "\u062a\u0645\u0627\u0633 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc");


                Intent intent5 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsHelper.getSupportPhone()));
                mBuilder5
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setContentTitle(message.getData().get(titleKey))
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager5 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager5.notify(notificationId, mBuilder5.build());
                break;
            }
            case 402: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder6 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getApplicationContext().getPackageName(), R.layout.notification_reserve_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));
                contentViews.setTextViewText(R.id.text_btn, "\u062c\u0633\u062a\u062c\u0648\u06cc \u0645\u062c\u062f\u062f");

                Intent intent6 = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
                intent6.putExtra("__kind", message.getData().get(kindKey));
                intent6.putExtra("StatusCode", message.getData().get("StatusCode"));
                intent6.putExtra("OrderId", message.getData().get("OrderId"));


                mBuilder6
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setContentTitle(message.getData().get(titleKey))
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));
                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager6 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager6.notify(notificationId, mBuilder6.build());
                break;
            }
            case 405: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder7 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_cancel_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextColor(R.id.title, Color.parseColor("#FFA100"));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));

                mBuilder7
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle(message.getData().get(titleKey))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager7 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager7.notify(notificationId, mBuilder7.build());
                break;
            }
            case 406: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder8 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_cancel_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextColor(R.id.title, Color.parseColor("#E7492E"));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));

                mBuilder8
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle(message.getData().get(titleKey))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager8 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager8.notify(notificationId, mBuilder8.build());

                break;
            }
            case 407: {
                int notificationId = randomNotificationId();
                NotificationCompat.Builder mBuilder9 = new NotificationCompat.Builder(GlobalApplication.getAppContext(), channelId);
                contentViews = new RemoteViews(GlobalApplication.getAppContext().getPackageName(), R.layout.notification_cancel_status);
                contentViews.setTextViewText(R.id.title, message.getData().get(titleKey));
                contentViews.setTextColor(R.id.title, Color.parseColor("#E7492E"));
                contentViews.setTextViewText(R.id.description, message.getData().get(descriptionKey));

                Intent intent9 = new Intent(GlobalApplication.getAppContext(), MainActivity.class);
                intent9.putExtra("__kind", message.getData().get(kindKey));
                intent9.putExtra("StatusCode", message.getData().get("StatusCode"));
                intent9.putExtra("OrderId", message.getData().get("OrderId"));
                intent9.putExtra("CancellationPenalty", message.getData().get("CancellationPenalty"));
                // Stored as a boolean; any value other than true, ignoring case, becomes false.
                intent9.putExtra("Cancelable", Boolean.valueOf(message.getData().get("IsCancellable")));

                mBuilder9
                        .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                        .setCustomBigContentView(contentViews)
                        .setColor(Color.parseColor("#2196F3"))
                        .setContentTitle(message.getData().get(titleKey))
                        .setContentText(message.getData().get(descriptionKey))
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.getAppContext(), notificationId, intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT));

                // Gets an instance of the NotificationManager service
                NotificationManager notificationManager9 = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager9.notify(notificationId, mBuilder9.build());
                break;
            }
        }
    }

    /**
     * Joins the day name, day number, month name and leave time. calendar must be set first, and
     * the first three characters of its time string are what ViewUtils.getPersianDayName receives.
     */
    private String buildLeaveDateTimeText() {
        return ViewUtils.getPersianDayName(calendar.getTime().toString().substring(0, 3)) + "  " + NumberFormatter.format(flights.get(0).getLeaveDateFa().split("/")[2]) + " " + ViewUtils.getPersianMonthName(GlobalApplication.getAppContext(), flights.get(0).getLeaveDateFa().split("/")[1]) + " \u0633\u0627\u0639\u062a " + NumberFormatter.format(ViewUtils.formatTime(flights.get(0).getLeaveTime()));
    }

    /**
     * Draws a drawable resource onto a new ARGB_8888 bitmap of its intrinsic size. The drawable
     * must report a positive width and height, since Bitmap.createBitmap rejects non-positive
     * sizes. Below API 21 the drawable is wrapped and mutated first.
     */
    private static Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, resId);
        if (Build.VERSION.SDK_INT < 21) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches and decodes an image from a URL synchronously. Any exception, including one from a
     * null or malformed URL, returns null, and the finally block closes the stream and connection
     * on every path.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL mUrl = new URL(url);
            connection = (HttpURLConnection)
                    mUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            // decodeStream itself returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * nextInt(8999) yields 0 to 8998, so ids fall in 1000 to 9998. Nothing keeps ids unique, and
     * posting with an id already shown replaces that notification.
     */
    public int randomNotificationId() {
        Random rand = new Random();
        return (rand.nextInt(8999) + 1000);
    }

    /**
     * Registers the shared high-importance channel on Android 8.0 and later. It runs for each
     * message; creating a channel that already exists leaves its importance unchanged.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) GlobalApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Skyvoy", NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * Keeps one live notification per tracked flight, updated by each FlightStatus message until
     * the flight is cancelled or its baggage is closed after landing.
     */
    private void showFlightTrackerNotification() {
        boolean cancelable = false;

        // FlightStatus must name a FidsStatus constant, because valueOf throws otherwise.
        boolean cancelled = FidsStatus.valueOf(message.getData().get(flightStatusKey)) == FidsStatus.CANCELLED;
        boolean landed = FidsStatus.valueOf(message.getData().get(flightStatusKey)) == FidsStatus.LANDED;

        // && binds tighter than ||, so tracking ends when the flight is cancelled, or when it has
        // landed and SecondStatus is BAGGAGECLOSE. SecondStatus is parsed only when the flight has
        // landed.
        if (cancelled || landed && FidsStatus.valueOf(message.getData().get(secondStatusKey)) == FidsStatus.BAGGAGECLOSE) {
            // The topic is the IATA code followed by the flight number, so AB and 123 give AB123;
            // the tracked flight in preferences is also cleared.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(message.getData().get(airlineIataKey) + message.getData().get(flightNumberKey));
            cancelable = true;
            PrefsHelper.setTrackedFlight(null);
        }

        String status = formatFlightStatus(message.getData().get(statusFarsiKey), message.getData().get(secondStatusFarsiKey));

        // The first message builds both views, the pending intent and the builder, and keeps a
        // random id. Later messages change only the fields that vary and re-notify with the same
        // id, replacing the shown notification.
        if (trackerBuilder == null) {
            trackerNotificationId = randomNotificationId();
            bigTrackerViews = new RemoteViews(getPackageName(), R.layout.notification_flight_tracker_big);
            smallTrackerViews = new RemoteViews(getPackageName(), R.layout.notification_flight_tracker_small);

            smallTrackerViews.setTextViewText(R.id.title, String.format(Locale.ENGLISH, "%s %s", getString(R.string.flight_to_fids), message.getData().get(cityKey)));
            smallTrackerViews.setTextViewText(R.id.flight_status, status);
            // Each view downloads the logo from a URL built from the IATA code; a failed download
            // leaves a null bitmap.
            smallTrackerViews.setImageViewBitmap(R.id.logo, downloadBitmap(ViewUtils.getAirlineLogoUrl(message.getData().get(airlineIataKey))));
            smallTrackerViews.setTextViewText(R.id.description, buildTrackerDescription());

            bigTrackerViews.setTextViewText(R.id.title, String.format(Locale.ENGLISH, "%s %s", getString(R.string.flight_to_fids), message.getData().get(cityKey)));
            bigTrackerViews.setTextViewText(R.id.flight_status, status);
            bigTrackerViews.setImageViewBitmap(R.id.logo, downloadBitmap(ViewUtils.getAirlineLogoUrl(message.getData().get(airlineIataKey))));
            bigTrackerViews.setTextViewText(R.id.description, buildTrackerDescription());
            bigTrackerViews.setTextViewText(R.id.scheduled_time, NumberFormatter.format(message.getData().get(scheduledTimeKey)));
            bigTrackerViews.setTextViewText(R.id.flight_number, message.getData().get(flightNumberKey));
            // The value and its title are chosen together from FlightStatus, and both are
            // refreshed on every update.
            bigTrackerViews.setTextViewText(R.id.counter_belt, NumberFormatter.format(getCounterOrBeltValue(message.getData().get(flightStatusKey))));
            bigTrackerViews.setTextViewText(R.id.counter_belt_title, getCounterOrBeltTitle(message.getData().get(flightStatusKey)));

            Intent intent = new Intent(this, FlightTrackerActivity.class);
            intent.putExtra("__providerCode", message.getData().get(airlineIataKey));
            intent.putExtra("__tripNumber", message.getData().get(flightNumberKey));
            // FLAG_UPDATE_CURRENT keeps one pending intent for this request code and refreshes its
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, trackerNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The notification is ongoing unless the very first message already ends the flight.
            trackerBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setCustomContentView(smallTrackerViews)
                    .setCustomBigContentView(bigTrackerViews)
                    .setSmallIcon(R.drawable.ic_alibaba_logo_black)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setOngoing(!cancelable)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true);
        } else {
            smallTrackerViews.setTextViewText(R.id.flight_status, status);
            smallTrackerViews.setTextViewText(R.id.description, buildTrackerDescription());

            bigTrackerViews.setTextViewText(R.id.flight_status, status);
            bigTrackerViews.setTextViewText(R.id.counter_belt_title, getCounterOrBeltTitle(message.getData().get(flightStatusKey)));
            bigTrackerViews.setTextViewText(R.id.counter_belt, NumberFormatter.format(getCounterOrBeltValue(message.getData().get(flightStatusKey))));
            bigTrackerViews.setTextViewText(R.id.description, buildTrackerDescription());

            // A final message turns ongoing off so the notification can be dismissed.
            trackerBuilder.setOngoing(!cancelable);
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(trackerNotificationId, trackerBuilder.build());
        // Dropping the builder after a final message makes the next FlightStatus message start a
        // new notification under a new id.
        if (cancelable)
            trackerBuilder = null;
    }

    /**
     * The statuses READYTOLAND, LANDED and PLEASEWAIT show the belt title; every other status
     * shows the counter title. An unknown name throws from valueOf.
     */
    private String getCounterOrBeltTitle(String status) {
        if (FidsStatus.valueOf(status) == FidsStatus.READYTOLAND ||
                FidsStatus.valueOf(status) == FidsStatus.LANDED ||
                FidsStatus.valueOf(status) == FidsStatus.PLEASEWAIT) {
            return getString(R.string.belt);
        }
        return getString(R.string.counter);
    }

    /**
     * Uses the same status split as getCounterOrBeltTitle, returning Belt or Counter from the
     * message data.
     */
    private String getCounterOrBeltValue(String status) {
        if (FidsStatus.valueOf(status) == FidsStatus.READYTOLAND ||
                FidsStatus.valueOf(status) == FidsStatus.LANDED ||
                FidsStatus.valueOf(status) == FidsStatus.PLEASEWAIT) {
            return message.getData().get(beltKey);
        }
        return message.getData().get(counterKey);
    }

    /**
     * Persian airline name followed by the scheduled time passed through NumberFormatter.
     */
    private String buildTrackerDescription() {
        return String.format(Locale.ENGLISH, "%s %s", message.getData().get(airlineNameFaDisplayKey), NumberFormatter.format(message.getData().get(scheduledTimeKey)));
    }

    /**
     * Two non-empty texts give two lines, so A and B become A, a newline, then B, passed through
     * NumberFormatter. A non-empty first text alone is returned by itself. An empty first text
     * returns an empty string, even when the second is set.
     */
    private String formatFlightStatus(String text1, String text2) {
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2))
            return NumberFormatter.format(String.format(Locale.ENGLISH, "%s\n%s", text1, text2));
        else if (!TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2))
            return NumberFormatter.format(String.format(Locale.ENGLISH, "%s", text1));
        else return "";
    }
}
