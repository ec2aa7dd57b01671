/*
 * Turns a broadcast whose NavigationAction extra is NavigateToAirport into a notification that
 * opens navigation toward the airport named by the IATACODE extra; any other broadcast is ignored.
 * onReceive picks the target screen from the location permission state and stores the launch
 * Intent in the static field. It then wraps that Intent in a PendingIntent and posts the
 * notification on the navigation channel. createIconBitmap renders the large icon, and
 * hasPermission supplies the permission check.
 */
package com.dalrorix.app.global.service;

import android.app.NotificationChannel;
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

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dalrorix.app.domesticflight.fragment.MapFragment;
import com.dalrorix.app.global.activity.LocationPermissionActivity;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Shared by every receiver instance and replaced on each matching broadcast, so it holds only
     * the last launch Intent built.
     */
    public static Intent intent;

    @Override
    public void onReceive(Context context, Intent intent1) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both calls read the same extra, and the null test comes first so equals is never called
        // on a missing value.
        if (intent1.getStringExtra("NavigationAction")!=null && intent1.getStringExtra("NavigationAction").equals("NavigateToAirport")) {
            // Before API 23, permissions are granted at install time, so the map screen is opened
            // directly. From API 23 on, hasPermission is true while coarse location is not yet
            // granted, and that sends the user to the permission screen first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION,context))
                    intent = new Intent(context, LocationPermissionActivity.class);
                else
                    intent = new Intent(context, MapFragment.class);
            } else {
                intent = new Intent(context, MapFragment.class);
            }

            // The airport code is forwarded as given and is also resolved through ViewUtils into
            // the coordinates and name.
            intent.putExtra("IATACODE", intent1.getStringExtra("IATACODE"));
            // The map screen reads the airport's place, name and kind under its own keys.
            intent.putExtra("location_key", ViewUtils.getLatLng(intent1.getStringExtra("IATACODE")))
                    .putExtra("name_key", ViewUtils.getAirportName(intent1.getStringExtra("IATACODE")))
                    .putExtra("nav_type_key", NavigationType.DOMESTIC_FLIGHT.getValue());
            // NotificationId serves as both the PendingIntent request code and the notification
            // id. A repeat broadcast with the same id therefore cancels the earlier PendingIntent
            // and replaces the earlier notification, while different ids stay separate; a missing
            // id falls back to 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, intent1.getIntExtra("NotificationId", 0), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = "navigation";
            // Channels exist only from API 26, and creating a channel whose id already exists
            // keeps that channel, so repeating this on every broadcast is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "مسیریابی", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The same PendingIntent serves as the action button here and as the tap target below;
            // setAutoCancel dismisses the notification once it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle((CharSequence) ("پرواز به سوی " + intent1.getStringExtra("ToCity") + " نزدیک است"))
                    .setContentText("مسیریابی به سمت " + ViewUtils.getAirportName(intent1.getStringExtra("IATACODE")))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification_inbox)
                    .setLargeIcon(createIconBitmap(context, R.drawable.blue_navigation))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .addAction(R.drawable.blue_navigation, "مسیریابی", pendingIntent);
            mBuilder.setContentIntent(pendingIntent);

            notificationManager.notify(intent1.getIntExtra("NotificationId", 0), mBuilder.build());
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap. The drawable must report
     * a positive intrinsic width and height, or createBitmap rejects the size.
     */
    private static Bitmap createIconBitmap(Context context, @DrawableRes int icon) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, icon);
        // Below API 21 the drawable is wrapped and mutated, so changes made to it stay off the
        // shared resource state.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this step draw would render nothing into the
        // bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    // Returns true when the permission has not been granted yet.
    private static boolean hasPermission(String permission,Context context){
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
