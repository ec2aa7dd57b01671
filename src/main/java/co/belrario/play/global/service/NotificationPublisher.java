/*
 * Turns an incoming broadcast into one of two system notifications, chosen by string extras: a
 * navigation notification that opens a location-permission or map target, or a rating notification
 * that opens MainActivity. Each branch builds a target intent, stores it in a static field and
 * copies extras into it. It then wraps that intent in a PendingIntent keyed by the
 * "NotificationId" extra and posts the notification under the same id. Large icons are drawn from
 * resources by loadBitmapFromResource, and the permission check goes through isPermissionDenied. A
 * broadcast that matches neither action posts nothing.
 */
package co.belrario.play.global.service;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;

import co.belrario.play.global.activity.LocationPermissionActivity;
import co.belrario.play.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Hold the last target intent built by each branch; every matching broadcast overwrites them.
     */
    public static Intent navigationIntent;
    public static Intent voteIntent;

    @Override
    public void onReceive(Context context, Intent intent) {

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The null check comes before equals so a missing extra cannot throw; if both actions are
        // present, navigation wins because it is tested first.
        if (intent.getStringExtra("NavigationAction") != null &&
                intent.getStringExtra("NavigationAction").equals("NavigateToAirport")) {

            // Runtime permissions exist only from API 23; below that the target is always the map.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION, context))
                    navigationIntent = new Intent(context, LocationPermissionActivity.class);
                else
                    navigationIntent = new Intent(context, MapFragment.class);
            } else {
                navigationIntent = new Intent(context, MapFragment.class);
            }
            navigationIntent.putExtra("IATACODE", intent.getStringExtra("IATACODE"));

            // The request code and the notification id both come from "NotificationId", defaulting
            // to 0. FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent, so new extras
            // take effect: two broadcasts with id 5 leave one notification carrying the second
            // IATACODE.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.getIntExtra("NotificationId", 0), navigationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            final android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
                    .setContentTitle("\u067e\u0631\u0648\u0627\u0632 \u0628\u0647 \u0633\u0648\u06cc " + intent.getStringExtra("ToCity") + " \u0646\u0632\u062f\u06cc\u06a9 \u0627\u0633\u062a")
                    .setContentText("\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc \u0628\u0647 \u0633\u0645\u062a " + ViewUtils.getAirportName(intent.getStringExtra("IATACODE")))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(loadBitmapFromResource(context, R.drawable.blue_navigation))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .addAction(R.drawable.blue_navigation, "\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc", pendingIntent);
            // The same PendingIntent serves both the notification body and the action button.
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(intent.getIntExtra("NotificationId", 0), notificationBuilder.build());
        } else if (intent.getStringExtra("VoteAction") != null &&
                intent.getStringExtra("VoteAction").equals("NationalFlightVote")) {

            // The "Kind" and "FromNotification" extras tell MainActivity how it was launched.
            voteIntent = new Intent(context, MainActivity.class);
            voteIntent.putExtra("AirlineNameEn", intent.getStringExtra("AirlineNameEn"));
            voteIntent.putExtra("AirlineNameFa", intent.getStringExtra("AirlineNameFa"));
            voteIntent.putExtra("EncryptedBrId", intent.getStringExtra("EncryptedBrId"));
            voteIntent.putExtra("Kind", "Vote");
            voteIntent.putExtra("FromNotification", true);

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.getIntExtra("NotificationId", 0), voteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Unlike the navigation branch, this one adds no action button, and its large icon is
            // the resource id returned by ViewUtils.getAirlineLogo.
            final android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
                    .setContentTitle("\u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0647\u06cc")
                    .setContentText("\u0628\u0647 \u0633\u0641\u0631 \u062e\u0648\u062f \u0628\u0627 \u0647\u0648\u0627\u067e\u06cc\u0645\u0627\u06cc\u06cc " + intent.getStringExtra("AirlineNameFa") + " \u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0647\u06cc\u062f")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(loadBitmapFromResource(context, ViewUtils.getAirlineLogo(intent.getStringExtra("AirlineNameEn"))))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(intent.getIntExtra("NotificationId", 0), notificationBuilder.build());
        }
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at the drawable's intrinsic size, stretching
     * it over the whole canvas.
     */
    private static Bitmap loadBitmapFromResource(Context context, int resourceId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, resourceId);
        // Below Lollipop the drawable is wrapped and mutated so that changes do not spread to
        // other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = DrawableCompat.wrap(drawable).mutate();
        // Bitmap.createBitmap throws if either intrinsic dimension is zero or less, as with a
        // drawable that has no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static boolean isPermissionDenied(String permission, Context context) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
