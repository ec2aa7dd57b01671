/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived stores the
 * incoming message in the remoteMessage field. It passes payloads marked as coming from WebEngage
 * to that SDK and sends every other data payload to showNotification, which maps the Kind entry to
 * a NotificationType and builds a different notification for each type. The promotion types run
 * buildPromotionView, then createPromotionBuilder, then notifyWithIntent; these share the
 * promotionView and notificationId fields, so that order matters. onNewToken stores a refreshed
 * token, picks topics by login state and registers the token with the injected repository and
 * WebEngage. Images are fetched over HTTP on the calling thread by downloadBitmap.
 */
package com.dalrorix.app.global.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.NotificationType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.splash.presentation.SplashActivity;
import com.webengage.sdk.android.WebEngage;

import app.session.AccountHandlerHolder;

import app.startup.DeviceUtils;

import ir.jalvetix.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import app.domain.RepositoryHolder;

import reflect.ClassRefs;

import app.prefs.PrefsHolder;

/**
 * State for the message being handled lives in instance fields rather than parameters.
 * remoteMessage, notificationId and promotionView are written while handling one message and read
 * back by the helper methods.
 */
public class MessagingServices extends FirebaseMessagingService {
    /**
     * One channel id serves two uses: it creates the high-importance channel on Android O and
     * later, and every builder here uses it. All notifications from this class therefore share
     * that channel's settings.
     */
    public String channelId = "MainChannel";
    /**
     * Payload key whose value must be the exact name of a NotificationType constant. valueOf is
     * case-sensitive, so "promotion" is rejected while "Promotion" is accepted.
     */
    public String kindKey = "Kind";
    /**
     * Shared between showNotification and notifyWithIntent, it is both the PendingIntent request
     * code and the id passed to notify. A new push with the same id therefore replaces the visible
     * one. The Campaign case uses a local id instead and leaves this field as it was.
     */
    public int notificationId = 0;
    /**
     * Set at the start of onMessageReceived and read afterwards by showNotification and
     * buildPromotionView.
     */
    public RemoteMessage remoteMessage;
    public String url;
    /**
     * Built by buildPromotionView and attached by createPromotionBuilder as the expanded view. It
     * keeps its value until the next promotion rebuilds it.
     */
    public RemoteViews promotionView;

    /**
     * Koin resolves these lazily: the lookup happens on the first getValue call, which is in
     * onNewToken.
     */
    public Lazy<AccountHandlerHolder> userDataHolder = KoinJavaComponent.inject(AccountHandlerHolder.class);
    public Lazy<RepositoryHolder> pushRepository = KoinJavaComponent.inject(RepositoryHolder.class);

    /**
     * Keys read from the data payload and the fixed values they are compared against. All
     * comparisons use equals, so values must match exactly, including case.
     */
    public String titleKey = "Title";
    public String imageKey = "Image";
    public String deepLinkKey = "DeepLink";
    public String descriptionKey = "Description";
    public String promotionKindKey = "PromotionKind";
    public String promotionActionKey = "PromotionAction";
    public String actionChangeBusinessTab = "ActionChangeBusinessTab";
    public String urlKey = "Url";
    public String browserValue = "Browser";
    public String inAppValue = "InApp";
    public String businessTypeKey = "BusinessType";
    public String notificationKey = "NotificationKey";
    public String notificationStyleKey = "NotificationStyle";
    public String bigPictureStyleValue = "BigPictureStyle";
    public String bigTextStyleValue = "BigTextStyle";
    public String largeIconKey = "LargeIcn";
    public String orderIdKey = "OrderId";
    public String orderDescriptionKey = "OrderDescription";
    public String sourceKey = "source";
    public String webEngageValue = "webengage";
    public String notificationIdKey = "NotificationId";

    /**
     * Fetches the image at url synchronously and decodes it. Several failures are printed and
     * yield null: a malformed url, a network error, or an HTTP error status that makes
     * getInputStream throw. decodeStream also returns null for bytes it cannot decode, so every
     * caller must accept a null bitmap. try-with-resources closes the stream before the finally
     * block disconnects.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            try (InputStream inputStream = urlConnection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. For example, a drawable
     * reporting 96×96 gives a 96×96 bitmap of 36,864 bytes at 4 bytes per pixel. setBounds must
     * cover the whole canvas, or the drawable would draw into a zero-sized area.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            this.remoteMessage = remoteMessage;
            Map<String, String> data = remoteMessage.getData();

            // A message whose data map is empty, such as a notification-only push, is not handled
            // here.
            if (data != null && this.remoteMessage.getData().size() > 0) {
                // Payloads whose "source" entry equals "webengage" go to the WebEngage SDK instead
                // of being built here.
                if (data.containsKey(sourceKey) && webEngageValue.equals(data.getOrDefault(sourceKey, null))) {
                    WebEngage.get().receive(data);
                } else {
                    showNotification();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNewToken(String token) {
        PrefsHolder.getPreferences().edit().putString("fireBaseTokenNotification", token).apply();
        boolean isLoggedIn = userDataHolder.getValue().executeSync(Unit.INSTANCE) != null;

        // Logged-in users and guests listen on different topics
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // Every device stays on the android topic. The branch below leaves exactly one of user and
        // guest subscribed.
        firebaseMessaging.subscribeToTopic("android");
        if (isLoggedIn) {
            firebaseMessaging.subscribeToTopic("user");
            firebaseMessaging.unsubscribeFromTopic("guest");
        } else {
            firebaseMessaging.unsubscribeFromTopic("user");
            firebaseMessaging.subscribeToTopic("guest");
        }

        RepositoryHolder repository = pushRepository.getValue();
        String deviceId = DeviceUtils.getDeviceId(GlobalApplication.appContext);
        // Sends the token, the device id, a fixed numeric argument and a provider label to the
        // injected repository.
        repository.registerToken(token, 284, deviceId, "FirebasePushNotification");
        // WebEngage receives the same token and is told that push is opted in for this user.
        WebEngage.get().setRegistrationID(token);
        WebEngage.get().user().setDevicePushOptIn(true);
    }

    /**
     * Kind must be present and non-empty and must parse to a NotificationType; otherwise nothing
     * is posted. Each case reads its own keys from remoteMessage. Promotion, BusinessPromotion,
     * Campaign and Update parse NotificationId with Integer.parseInt, so a missing or non-numeric
     * id throws out to onMessageReceived.
     */
    public final void showNotification() {
        if (remoteMessage.getData().getOrDefault(kindKey, null) == null ||
                TextUtils.isEmpty(remoteMessage.getData().getOrDefault(kindKey, null)))
            return;

        NotificationManager systemNotificationManager = (NotificationManager) GlobalApplication.appContext.getSystemService(
                Context.NOTIFICATION_SERVICE);


        // Creating a channel whose id already exists does not change its importance. Re-running
        // this on every push therefore leaves an existing channel as it is, and IMPORTANCE_HIGH
        // applies only when the channel is first created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(channelId,
                    "TravelApp", NotificationManager.IMPORTANCE_HIGH);
            systemNotificationManager.createNotificationChannel(androidChannel);
        }

        NotificationType type;
        // An unrecognised Kind makes valueOf throw, and the message is dropped without a
        // notification.
        try {
            type = NotificationType.valueOf(
                    remoteMessage.getData().getOrDefault(kindKey, null));
        } catch (Exception ignored) {
            return;
        }

        switch (type) {
            // buildPromotionView must run before createPromotionBuilder, because the builder reads
            // promotionView. notificationId is parsed before notifyWithIntent, which uses it.
            case Promotion:
                buildPromotionView();
                NotificationCompat.Builder promotionNotification = createPromotionBuilder();
                notificationId = Integer.parseInt(remoteMessage.getData().getOrDefault(notificationIdKey, null));

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))) {
                    promotionNotification.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault(titleKey, null));
                }

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {
                    promotionNotification.setContentText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                }

                // Only Browser and InApp post anything. A Browser message without Url, or any
                // other or missing PromotionKind, leaves the built notification unposted.
                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(promotionKindKey, null))) {
                    if (remoteMessage.getData().getOrDefault(promotionKindKey, null).equals(browserValue)) {
                        if (remoteMessage.getData().getOrDefault(urlKey, null) != null) {
                            try {
                                // Any exception from parsing the Url or posting is swallowed here,
                                // so nothing is posted for that message.
                                url = remoteMessage.getData().getOrDefault(urlKey, null);

                                Uri intentUri = Uri.parse(url);
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, intentUri);

                                notifyWithIntent(promotionNotification, webIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (remoteMessage.getData().getOrDefault(
                            promotionKindKey, null).equals(inAppValue)) {
                        Intent inAppIntent = new Intent(GlobalApplication.appContext, SplashActivity.class);
                        // The raw Kind goes under "__kind". The PromotionKind value is stored
                        // under the key "PromotionKind" itself, not under the "__promotionKind"
                        // key that BusinessPromotion uses.
                        inAppIntent.putExtra("__kind", remoteMessage.getData().getOrDefault(kindKey, null));
                        inAppIntent.putExtra(promotionKindKey, remoteMessage.getData().getOrDefault(promotionKindKey, null));

                        notifyWithIntent(promotionNotification, inAppIntent);

                    }
                }

                break;

            // Same path as Promotion; only the extras of the in-app intent differ.
            case BusinessPromotion:
                buildPromotionView();
                NotificationCompat.Builder businessPromotionNotification = createPromotionBuilder();
                notificationId = Integer.parseInt(remoteMessage.getData().getOrDefault(notificationIdKey, null));

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))) {
                    businessPromotionNotification.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault(titleKey, null));
                }

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {
                    businessPromotionNotification.setContentText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                }

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(promotionKindKey, null))) {
                    if (remoteMessage.getData().getOrDefault(promotionKindKey, null).equals(browserValue)) {
                        if (remoteMessage.getData().getOrDefault(urlKey, null) != null) {
                            try {
                                url = remoteMessage.getData().getOrDefault(urlKey, null);

                                Uri intentUri = Uri.parse(url);
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, intentUri);

                                notifyWithIntent(businessPromotionNotification, webIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (remoteMessage.getData().getOrDefault(
                            promotionKindKey, null).equals(inAppValue)) {
                        Intent inAppIntent = new Intent(GlobalApplication.appContext, SplashActivity.class);
                        // A missing or unknown BusinessType falls back to DomesticFlight, so the
                        // intent always carries a valid constant name. For example, a payload
                        // value "Xyz" is sent as "DomesticFlight".
                        try {
                            // Throws for an unknown business type
                            BusinessType.valueOf(remoteMessage.getData().getOrDefault(businessTypeKey, null));
                            inAppIntent.putExtra("__businessType", remoteMessage.getData().getOrDefault(businessTypeKey, null));
                        } catch (Exception ignored) {
                            inAppIntent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                        }
                        inAppIntent.putExtra("__kind", remoteMessage.getData().getOrDefault(kindKey, null));
                        inAppIntent.putExtra("__promotionKind", remoteMessage.getData().getOrDefault(promotionKindKey, null));

                        notifyWithIntent(businessPromotionNotification, inAppIntent);
                    }
                }

                break;

            case DeepLink:
                // nextInt(8999) returns 0 to 8998; adding 1000 gives an id from 1000 to 9998. Two
                // deep-link pushes can still draw the same id, and the later one then replaces the
                // earlier.
                notificationId = new Random().nextInt(8999) + 1000;
                NotificationCompat.Builder deepLinkNotification = new NotificationCompat.Builder(this, channelId);

                Uri intentUri = Uri.parse(remoteMessage.getData().getOrDefault(deepLinkKey, null));
                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, intentUri);

                deepLinkNotification
                        .setLargeIcon(drawableToBitmap(this, R.drawable.logo_alibaba_colorful))
                        .setSmallIcon(R.drawable.logo_alibaba_black_and_white)
                        .setCustomBigContentView(null);
                deepLinkNotification.setAutoCancel(true);
                deepLinkNotification.setColor(ContextCompat.getColor(this, R.color.secondary_400));
                deepLinkNotification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                // Priority 2 is NotificationCompat.PRIORITY_MAX. FLAG_ONE_SHOT lets the intent
                // fire once. FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent
                // that has the same request code.
                deepLinkNotification
                        .setPriority(2)
                        .setContentIntent(PendingIntent.getActivity(this, notificationId,
                                deepLinkIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                                        | PendingIntent.FLAG_IMMUTABLE));

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))) {

                    deepLinkNotification.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault(titleKey, null));
                }

                // The style is chosen only when Description is present. A non-empty Image gives
                // BigPictureStyle with the downloaded bitmap, which is null if the download fails;
                // otherwise the description becomes BigTextStyle. A title-only push gets no style.
                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {

                    deepLinkNotification.setContentText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));

                    if (remoteMessage.getData().getOrDefault(imageKey, null) != null
                            && !TextUtils.isEmpty(remoteMessage.getData().getOrDefault(imageKey, null))) {
                        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle()
                                .bigPicture(downloadBitmap(remoteMessage.getData().getOrDefault(imageKey, null)));
                        deepLinkNotification.setStyle(s);
                    } else {
                        NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();
                        b.bigText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                        deepLinkNotification.setStyle(b);
                    }
                }

                // Nothing is posted when Title and Description are both empty, even though the
                // builder is complete.
                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))
                        || !TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    Notification deepLinkNotificationBuilded = deepLinkNotification.build();
                    mNotificationManager.notify(notificationId, deepLinkNotificationBuilded);
                }
                break;

            // Without a non-empty NotificationKey the message is ignored. This case posts with its
            // own local id through NotificationManagerCompat.
            case Campaign:
                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(notificationKey, null))) {
                    String notificationName = remoteMessage.getData().getOrDefault(notificationKey, null);
                    // This write comes before NotificationId is parsed, so it happens even when
                    // that parse throws.
                    ClassRefs.analyticsWrapper.getValue().putString("campaign_notify_key", notificationName);
                    NotificationCompat.Builder campaignNotification = new NotificationCompat.Builder(this, channelId);
                    int campaignNotificationId = Integer.parseInt(remoteMessage.getData().getOrDefault(notificationIdKey, null));

                    // NEW_TASK with CLEAR_TASK starts the splash activity in a fresh task,
                    // clearing any existing one.
                    Intent notificationIntent = new Intent(this, SplashActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // A missing or other PromotionKind, or a missing PromotionAction under InApp,
                    // keeps the default splash intent.
                    if (inAppValue.equals(remoteMessage.getData().getOrDefault(promotionKindKey, null))) {
                        if (actionChangeBusinessTab.equals(remoteMessage.getData().getOrDefault(promotionActionKey, null))) {
                            notificationIntent = new Intent(GlobalApplication.appContext, SplashActivity.class);
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            try {
                                // Throws for an unknown business type
                                BusinessType.valueOf(remoteMessage.getData().getOrDefault(businessTypeKey, null));
                                notificationIntent.putExtra("__businessType", remoteMessage.getData().getOrDefault(businessTypeKey, null));
                            } catch (Exception ignored) {
                                notificationIntent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                            }
                            notificationIntent.putExtra("__kind", remoteMessage.getData().getOrDefault(kindKey, null));
                            notificationIntent.putExtra("__promotionKind", remoteMessage.getData().getOrDefault(promotionKindKey, null));
                            notificationIntent.putExtra("__promotionAction", remoteMessage.getData().getOrDefault(promotionActionKey, null));
                        } else {
                            notificationIntent = new Intent(this, SplashActivity.class);
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    } else if (browserValue.equals(remoteMessage.getData().getOrDefault(promotionKindKey, null))) {
                        if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(urlKey, null))) {
                            notificationIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(remoteMessage.getData().getOrDefault(urlKey, null)));
                        }
                    }
                    // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request
                    // code and an equal intent is updated with the new extras. Intent equality
                    // ignores extras, so two campaigns that share a NotificationId share one
                    // PendingIntent, which carries the latest one's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, campaignNotificationId,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Title and Description are set as given, even when absent; the other cases
                    // check them first.
                    campaignNotification.setSmallIcon(R.drawable.logo_alibaba_black_and_white)
                            .setContentTitle((CharSequence) remoteMessage.getData().getOrDefault(titleKey, null))
                            .setContentText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                    campaignNotification.setAutoCancel(true);
                    campaignNotification.setPriority(2);
                    campaignNotification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    campaignNotification
                            .setContentIntent(pendingIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    String notificationStyle = remoteMessage.getData().getOrDefault(notificationStyleKey, null);
                    String largeIconUrl = remoteMessage.getData().getOrDefault(largeIconKey, null);

                    // NotificationStyle picks the expanded style by exact match, and any other
                    // value leaves the default. BigPictureStyle downloads from Image, not from
                    // LargeIcn.
                    if (!TextUtils.isEmpty(notificationStyle)) {
                        if (remoteMessage.getData().getOrDefault(notificationStyleKey, null).equals(bigPictureStyleValue)) {
                            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle()
                                    .bigPicture(downloadBitmap(remoteMessage.getData().getOrDefault(imageKey, null)));
                            campaignNotification.setStyle(s);
                        } else if (remoteMessage.getData().getOrDefault(notificationStyleKey, null).equals(bigTextStyleValue)) {
                            NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();
                            b.bigText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                            campaignNotification.setStyle(b);
                        }
                    }

                    // The large icon is a separate download, done only when LargeIcn is non-empty.
                    // A failed download passes a null bitmap.
                    if (!TextUtils.isEmpty(largeIconUrl)) {
                        campaignNotification.setLargeIcon(downloadBitmap(remoteMessage.getData().getOrDefault(largeIconKey, null)));
                    }
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    // With a null tag the id alone identifies the notification. A later campaign
                    // with the same NotificationId replaces this one.
                    notificationManager.notify(null, campaignNotificationId, campaignNotification.build());
                }

                break;

            // Update opens a fixed web address through ACTION_VIEW and uses the NotificationId
            // from the payload.
            case Update:
                notificationId = Integer.parseInt(remoteMessage.getData().getOrDefault(notificationIdKey, null));
                NotificationCompat.Builder mNotifyUpdate = new NotificationCompat.Builder(GlobalApplication.appContext, channelId);

                Uri uri = Uri.parse("https://www.travelapp.example/app");
                Intent updateNotificationIntent = new Intent(Intent.ACTION_VIEW, uri);

                mNotifyUpdate
                        .setLargeIcon(drawableToBitmap(GlobalApplication.appContext, R.drawable.ic_cloud_download))
                        .setSmallIcon(R.drawable.logo_alibaba_black_and_white)
                        .setCustomBigContentView(null);
                mNotifyUpdate.setAutoCancel(true);
                mNotifyUpdate.setColor(ContextCompat.getColor(this, R.color.secondary_400));
                mNotifyUpdate.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                // CLEAR_TOP is added to the view intent before it is wrapped. FLAG_ONE_SHOT makes
                // the PendingIntent usable once.
                mNotifyUpdate
                        .setPriority(2)
                        .setContentIntent(PendingIntent.getActivity(GlobalApplication.appContext, notificationId,
                                updateNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));


                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))) {

                    mNotifyUpdate.setContentTitle((CharSequence) remoteMessage.getData().getOrDefault(titleKey, null));
                }

                if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {

                    mNotifyUpdate.setContentText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                    NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();
                    b.bigText((CharSequence) remoteMessage.getData().getOrDefault(descriptionKey, null));
                    mNotifyUpdate.setStyle(b);
                }

                // This test checks presence rather than emptiness, so an empty-string Title still
                // lets the notification post, unlike the DeepLink case.
                if (remoteMessage.getData().getOrDefault(titleKey, null) != null
                        || remoteMessage.getData().getOrDefault(descriptionKey, null) != null) {
                    NotificationManager mNotificationManager = (NotificationManager) GlobalApplication.appContext.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    Notification deepLinkNotificationBuilded = mNotifyUpdate.build();
                    mNotificationManager.notify(notificationId, deepLinkNotificationBuilded);
                }
                break;

            // OrderFinalized posts whenever BusinessType parses. It uses a random id as DeepLink
            // does, and a compact custom layout.
            case OrderFinalized:
                //For this kind we just want title and link
                notificationId = new Random().nextInt(8999) + 1000;

                RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_finalized_order_small);

                Intent orderDeepLinkIntent = new Intent(this, SplashActivity.class);
                // BusinessType.valueOf has no fallback here: a missing or unknown type throws,
                // onMessageReceived catches it, and nothing is shown. Apart from __kind, these
                // extras use keys without the "__" prefix.
                orderDeepLinkIntent.putExtra("businessType", BusinessType.valueOf(remoteMessage.getData().getOrDefault(businessTypeKey, null)).name());
                orderDeepLinkIntent.putExtra("orderId", remoteMessage.getData().getOrDefault(orderIdKey, null));
                orderDeepLinkIntent.putExtra("__kind", remoteMessage.getData().getOrDefault(kindKey, null));
                orderDeepLinkIntent.putExtra("orderFromNotification", true);

                // The random notificationId doubles as the request code, so different orders
                // usually get separate PendingIntents.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                        orderDeepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE);

                // The layout shows OrderDescription as its title text next to the logo bitmap. The
                // Title and Description keys are not read for this type.
                remoteView.setTextViewText(R.id.title, remoteMessage.getData().getOrDefault(orderDescriptionKey, null));
                remoteView.setImageViewBitmap(R.id.logo, drawableToBitmap(this, R.drawable.logo_alibaba_colorful));
                NotificationCompat.Builder mNotifyOrderFinalized = new NotificationCompat.Builder(getApplicationContext(), channelId);
                mNotifyOrderFinalized.setCustomContentView(remoteView).setSmallIcon(R.drawable.logo_alibaba_black_and_white)
                        .setPriority(2)
                        .setContentIntent(pendingIntent);
                mNotifyOrderFinalized.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                mNotifyOrderFinalized.setAutoCancel(true);
                // Get an instance of NotificationManager//

                NotificationManager mNotificationManagerOrderFinalized =
                        (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // Build the notification and issues it with notification manager.
                mNotificationManagerOrderFinalized.notify(notificationId, mNotifyOrderFinalized.build());
                break;
        }
    }

    /**
     * Attaches intent as a one-shot content intent and posts the notification. The notificationId
     * field serves as both request code and notification id, so callers must set it first.
     * CLEAR_TOP is added to the caller's own intent object. Example: a Promotion with
     * NotificationId "42" posts as id 42 and replaces any visible notification 42.
     */
    public final void notifyWithIntent(NotificationCompat.Builder mNotifyBuilder, Intent intent) {
        mNotifyBuilder
                .setContentIntent(PendingIntent.getActivity(GlobalApplication.appContext,
                        notificationId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        mNotifyBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        mNotifyBuilder.setPriority(2);

        NotificationManager mNotificationManager = (NotificationManager) GlobalApplication.appContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification deepLinkNotificationBuilded = mNotifyBuilder.build();
        mNotificationManager.notify(notificationId, deepLinkNotificationBuilded);

    }

    /**
     * Reads promotionView, so buildPromotionView must run first. Otherwise the previous message's
     * view becomes the expanded view, or null on the very first call. The content intent and
     * priority are left to notifyWithIntent.
     */
    public final NotificationCompat.Builder createPromotionBuilder() {
        NotificationCompat.Builder promotionNotification = new NotificationCompat.Builder(GlobalApplication.appContext, channelId);

        promotionNotification
                .setSmallIcon(R.drawable.logo_alibaba_black_and_white)
                .setCustomBigContentView(promotionView);
        promotionNotification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        promotionNotification.setColor(ContextCompat.getColor(this, R.color.secondary_400));
        promotionNotification.setAutoCancel(true);

        return promotionNotification;
    }

    /**
     * Builds a fresh layout from remoteMessage for each message, downloading Image synchronously;
     * a failed download sets a null bitmap. When Title or Description is empty, those views stay
     * as the layout defines them.
     */
    public final void buildPromotionView() {
        promotionView = new RemoteViews(GlobalApplication.appContext.getPackageName(), R.layout.notification_promotion);

        if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(imageKey, null))) {
            promotionView.setImageViewBitmap(R.id.promotion_image, downloadBitmap(remoteMessage.getData().getOrDefault(imageKey, null)));
        }

        if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(titleKey, null))) {
            promotionView.setTextViewText(R.id.promotion_title, remoteMessage.getData().getOrDefault(titleKey, null));
        }

        if (!TextUtils.isEmpty(remoteMessage.getData().getOrDefault(descriptionKey, null))) {
            promotionView.setTextViewText(R.id.promotion_description, remoteMessage.getData().getOrDefault(descriptionKey, null));
        }
    }
}
