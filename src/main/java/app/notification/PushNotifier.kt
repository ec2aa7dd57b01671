/*
 * Builds and posts one system notification from a WebEngage push payload, all on the caller's
 * thread. show first makes sure the notification channel exists on API 26+. It then picks the
 * click intent: a deep link through SplashActivity, or else the SDK's own intent. Next it fills a
 * builder and a custom RemoteViews layout whose header depends on the app's target SDK and the
 * device version. Last, it attaches a big-picture or big-text style, where big picture downloads
 * its image synchronously, and posts under an id taken from the collapse key or from the text.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews

import com.dalrorix.app.splash.presentation.SplashActivity
import com.webengage.sdk.android.PendingIntentFactory
import com.webengage.sdk.android.actions.render.CallToAction
import com.webengage.sdk.android.actions.render.PushNotificationData
import com.webengage.sdk.android.utils.WebEngageConstant
import com.webengage.sdk.android.utils.htmlspanner.WEHtmlParserInterface

import ir.jalvetix.R

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationCompat.Style

object PushNotifier {
    @JvmStatic
    fun show(context: Context, pushNotificationData: PushNotificationData) {
        // Channels exist only from API 26. The id must match the one given to Builder
        // below, or the notification is not shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Alibaba_CUSTOME_WB"
            val channelName = "Northwind"
            // Creating a channel whose id already exists is allowed and only updates its name and
            // description, so repeating this on every call is harmless.
            val notificationChannel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = "CHANNEL_DESCRIPTION"
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            // The !! throws if the service lookup returns null.
            notificationManager!!.createNotificationChannel(notificationChannel)
        }


        // Only the prime call-to-action's action string is used; without a prime action, action is
        // null.
        val action: String? =
            if (pushNotificationData.primeCallToAction != null) pushNotificationData.primeCallToAction.action
            else null
        var intent: PendingIntent? = null
        // A non-blank action is parsed as a URI and opens SplashActivity in a new task; a blank or
        // null action falls through to the SDK intent below.
        if (!action.isNullOrBlank()) {
            val notificationIntent = Intent(context, SplashActivity::class.java)
            notificationIntent.data = Uri.parse(action)
            // CLEAR_TASK together with NEW_TASK discards any existing task for the activity before
            // it starts.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            val stackBuilder = TaskStackBuilder.create(context)
            // Parent activities declared for SplashActivity are placed beneath it on the back
            // stack.
            stackBuilder.addNextIntentWithParentStack(notificationIntent)
            // With request code 0 and UPDATE_CURRENT, an intent equal to an earlier one (same
            // component and data) reuses and updates that PendingIntent. FLAG_IMMUTABLE is
            // required when targeting API 31+.
            intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        if (intent == null) {
            intent = PendingIntentFactory.constructPushClickPendingIntent(context, pushNotificationData, pushNotificationData.primeCallToAction, true)
        }
        val parser = WEHtmlParserInterface()
        val builder = Builder(context, "Alibaba_CUSTOME_WB")
        builder.setContentTitle(parser.fromHtml(pushNotificationData.title))
        builder.setContentText(parser.fromHtml(pushNotificationData.contentText))
        // A null summary leaves the sub-text unset; an empty one still sets it.
        if (pushNotificationData.contentSummary != null) {
            val summary = WEHtmlParserInterface().fromHtml(pushNotificationData.contentSummary)
            builder.setSubText(summary)
        }
        // The builder's small icon is always the launcher mipmap; the payload's smallIcon is used
        // only in the custom header below.
        builder.setSmallIcon(R.mipmap.ic_launcher)

        if (pushNotificationData.largeIcon != null) {
            builder.setLargeIcon(pushNotificationData.largeIcon)
        }
        // Sticky pushes become ongoing, so the user cannot swipe them away.
        if (pushNotificationData.isSticky) {
            builder.setOngoing(true)
        }
        // This priority only matters below API 26; from then on the channel's importance applies.
        builder.setPriority(Notification.PRIORITY_DEFAULT)
        builder.setContentIntent(intent)
        builder.setColor(pushNotificationData.backgroundColor)
        val remoteView =
            RemoteViews(context.packageName, R.layout.push_base)
        val applicationInfo = context.applicationInfo
        val

                // This is 1 only when the device runs API 31+ and the app targets 31+. In that
                // case the system draws its own header around custom views, so the layout's header
                // is hidden below.
                isAndroid12Target =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.S) 1 else 0
        // Only fully transparent black (0x00000000) counts as no background; every other value
        // counts as a background, opaque black included.
        val hasBackgroundColor =
            if (pushNotificationData.backgroundColor != Color.parseColor("#00000000")) 1 else 0
        // Apps targeting below API 24 skip the header, the padding and the background color, and
        // only hide the small header.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N) {
            if (isAndroid12Target != 0) {
                remoteView.setViewVisibility(R.id.custom_small_head_container, GONE)
            } else {
                remoteView.setViewVisibility(R.id.custom_small_head_container, VISIBLE)
                val icon = pushNotificationData.smallIcon
                // -1 means no small icon was supplied, so the app's own icon is shown instead.
                if (icon != -1) {
                    remoteView.setImageViewResource(R.id.small_icon, icon)
                } else {
                    remoteView.setImageViewIcon(
                        R.id.small_icon, Icon.createWithResource(
                            context, context.applicationInfo.icon
                        )
                    )
                }
                val appName = pushNotificationData.appName
                // A null app name leaves whatever text the layout defines.
                if (appName != null) {
                    remoteView.setTextViewText(R.id.app_name, appName)
                    remoteView.setTextViewText(R.id.app_name_native, appName)
                }
                // The time follows the device's 12/24-hour setting and is fixed when the
                // notification is built, not when it is shown.
                val timeString =
                    DateFormat.getTimeFormat(context).format(Date())
                remoteView.setTextViewText(R.id.custom_notification_time, timeString)
                remoteView.setTextViewText(
                    R.id.custom_notification_time_native, timeString
                )
            }
            // Left padding only: margin when a background color is set, 0 when it is not.
            if (isAndroid12Target != 0) {
                val margin = context.resources.getDimensionPixelSize(
                    R.dimen.we_push_content_margin_colorbg
                )
                remoteView.setViewPadding(
                    R.id.custom_head_container,
                    if (hasBackgroundColor == 0) 0 else margin, 0, 0, 0
                )
            }
            if (hasBackgroundColor != 0) {
                // RemoteViews can only call named setters, so the background is applied by
                // invoking setBackgroundColor on the container.
                remoteView.setInt(
                    R.id.push_base_container, "setBackgroundColor",
                    pushNotificationData.backgroundColor
                )
            }
        } else {
            remoteView.setViewVisibility(R.id.custom_small_head_container, GONE)
        }
        // The custom icon shows the large icon if there is one, otherwise the app icon.
        if (pushNotificationData.largeIcon != null) {
            remoteView.setImageViewBitmap(R.id.custom_icon, pushNotificationData.largeIcon)
        } else {
            remoteView.setImageViewIcon(
                R.id.custom_icon,
                Icon.createWithResource(context, context.applicationInfo.icon)
            )
        }
        // The margin view starts hidden and is shown again below only when no non-prime native
        // action exists.
        remoteView.setViewVisibility(R.id.push_base_margin_view, GONE)
        // Both message variants are limited to seven lines.
        remoteView.setInt(R.id.custom_message, "setMaxLines", 7)
        remoteView.setInt(R.id.custom_message_native, "setMaxLines", 7)
        remoteView.setViewVisibility(R.id.custom_base_container, VISIBLE)
        // Title and message views are filled only when big-text data exists; without it they keep
        // the layout's defaults.
        val data: PushNotificationData.BigTextStyle? = pushNotificationData.bigTextStyleData
        if (data != null) {
            remoteView.setTextViewText(
                R.id.custom_title, WEHtmlParserInterface().fromHtml(pushNotificationData.title)
            )
            remoteView.setTextViewText(
                R.id.custom_message, WEHtmlParserInterface().fromHtml(data.bigText)
            )
            remoteView.setTextViewText(
                R.id.custom_title_native, WEHtmlParserInterface().fromHtml(pushNotificationData.title)
            )
            remoteView.setTextViewText(
                R.id.custom_message_native, WEHtmlParserInterface().fromHtml(data.bigText)
            )
            // Visibility depends on the top-level contentSummary, while the text shown is the
            // big-text style's summary.
            if (!TextUtils.isEmpty(pushNotificationData.contentSummary)) {
                remoteView.setTextViewText(
                    R.id.custom_summary, WEHtmlParserInterface().fromHtml(data.summary)
                )
                remoteView.setTextViewText(
                    R.id.custom_summary_native, WEHtmlParserInterface().fromHtml(data.summary)
                )
            } else {
                remoteView.setViewVisibility(R.id.custom_summary, GONE)
                remoteView.setViewVisibility(R.id.custom_summary_native, GONE)
            }
        }
        val actions: List<CallToAction>? = pushNotificationData.callToActions
        var hasNativeAction = 0
        // The loop stops at the first action that is both non-prime and native. For example, a
        // prime native action plus a non-prime non-native one leaves 0, so the margin view becomes
        // visible.
        if (actions != null && actions.size > 0) {
            for (callToAction in actions) {
                if (!callToAction.isPrimeAction && callToAction.isNative) {
                    hasNativeAction = 1
                    break
                }
            }
        }
        if (hasNativeAction == 0) {
            remoteView.setViewVisibility(R.id.push_base_margin_view, VISIBLE)
        }

        // The custom layout becomes the collapsed content view.
        builder.setContent(remoteView)
        builder.setAutoCancel(true)
        val notificationStyle = WebEngageConstant.STYLE.BIG_TEXT
        // A null style falls back to BIG_TEXT, and every style other than BIG_PICTURE is rendered
        // as big text.
        val style =
            if (pushNotificationData.style != null) pushNotificationData.style else notificationStyle
        val notification: Style
        when (style) {
            WebEngageConstant.STYLE.BIG_PICTURE -> {
                notification = BigPictureStyle()
                // Requires bigPictureStyleData and its URL to be non-null, because this line sits
                // outside the try below.
                val bigPictureUrl: String = pushNotificationData.bigPictureStyleData.bigPictureUrl
                var bitmap: Bitmap? = null
                try {
                    // The download blocks the calling thread. A bad URL, an I/O error or an HTTP
                    // error status is caught and printed, and bitmap stays null.
                    val url = URL(bigPictureUrl)
                    val connection: HttpURLConnection =
                        url.openConnection() as HttpURLConnection
                    try {
                        connection.setDoInput(true)
                        connection.connect()
                        val inputStream: InputStream = connection.inputStream
                        // use closes the stream even when decoding throws; decodeStream returns
                        // null for data it cannot decode.
                        bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        // Runs whether or not reading succeeded, so the connection is released in
                        // both cases.
                        connection.disconnect()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                // The bitmap may be null here when the download or decoding failed.
                notification.bigPicture(bitmap)
            }
            else -> {
                notification = BigTextStyle()
                // Big text shows contentText, not the big-text style's bigText.
                val bigText = WEHtmlParserInterface().fromHtml(pushNotificationData.contentText)
                notification.bigText(bigText)
            }
        }
        builder.setStyle(notification)
        // When getString gives null or a non-numeric value, the id falls back to the hash. For
        // example, "42" gives id 42, while "abc" uses the hash of title plus contentText, so
        // pushes with the same title and text share one id.
        val collapse_key = pushNotificationData.customData.getString("collapse_key")

        // A numeric collapse key is used as the id; otherwise the id comes from title and text.
        val notificationId = collapse_key?.toIntOrNull()
            ?: (pushNotificationData.title + pushNotificationData.contentText).hashCode()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with an id already in use replaces that notification instead of adding another.
        notificationManager.notify(notificationId, builder.build())
    }
}
