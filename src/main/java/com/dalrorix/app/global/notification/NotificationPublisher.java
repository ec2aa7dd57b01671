/*
 * Receives a broadcast and, when it asks to navigate to an airport, posts a notification whose tap
 * and action both open a map screen for that airport. On API 23 and up, a location-permission
 * screen opens instead when coarse location isn't granted. The target Intent is built into the
 * static navigationIntent and filled with extras derived from the IATACODE extra. It is wrapped in
 * a PendingIntent keyed by the NotificationId extra and attached to a notification built on the
 * "navigation" channel. Broadcasts with any other NavigationAction, or none, post nothing.
 */
package com.dalrorix.app.global.notification;

import android.Manifest;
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

import androidx.appcompat.widget.h_2;

import b3.NotificationAction;
import b3.NotificationBuilder;

import c3.DrawableUtils;

import com.dalrorix.app.domesticflight.view.fragment.map.MapFragment;
import com.dalrorix.app.global.activity.locationpermission.LocationPermissionActivity;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.utils.ViewUtils;

import f90.PriceFormatter;

import ir.jalvetix.R;

import unnamed.StringBuilderFactory;

public class NotificationPublisher extends BroadcastReceiver
{
    /**
     * Shared across receiver calls and overwritten by each navigation broadcast handled here, so
     * it holds the target of the latest one.
     */
    public static Intent navigationIntent ;
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(intent.getStringExtra("NavigationAction") != null)
        {
            if (intent.getStringExtra("NavigationAction").equals("NavigateToAirport"))
            {
                int permissionCheck;
                // Runtime permissions exist only from API 23, so older devices go straight to the
                // map class, location having been granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck = DrawableUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // check If has permission
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Intent If dont have permmission
                        navigationIntent = new Intent(context , LocationPermissionActivity.class);
                    } else {
                        // Intent If Has permmission
                        navigationIntent = new Intent(context, MapFragment.class);
                    }
                } else {
                    navigationIntent = new Intent(context, MapFragment.class);
                }
                // The airport code is passed on unchanged, next to the extras derived from it
                // below.
                navigationIntent.putExtra("IATACODE" , intent.getStringExtra("IATACODE"));
                // The map screen reads the airport's place, name and kind under its own keys.
                navigationIntent.putExtra("location_key" , ViewUtils.getLatLng(intent.getStringExtra("IATACODE")))
                        .putExtra("name_key" , PriceFormatter.format(intent.getStringExtra("IATACODE")))
                        .putExtra("nav_type_key" , NavigationType.DOMESTIC_FLIGHT.getValue());
                // The request code is the notification id, which keeps the PendingIntents of
                // different notifications apart, since Android matches them by request code and
                // Intent but not by extras; FLAG_IMMUTABLE exists only from API 23, hence the
                // version check.
                PendingIntent mapPendingIntent = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        ?
                        PendingIntent.getActivity(context, intent.getIntExtra("NotificationId" , 0), navigationIntent, PendingIntent.FLAG_IMMUTABLE)
                        :
                        PendingIntent.getActivity(context, intent.getIntExtra("NotificationId" , 0), navigationIntent, PendingIntent.FLAG_ONE_SHOT);
                String channelId = "navigation";
                // Channels exist from API 26, and creating an id that already exists leaves that
                // channel in place, so repeating this on every broadcast adds no duplicates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId, "\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc", NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationBuilder notificationBuilder = new NotificationBuilder(context, channelId);
                notificationBuilder.setContentTitle(StringBuilderFactory.create("\u067e\u0631\u0648\u0627\u0632 \u0628\u0647 \u0633\u0648\u06cc ")
                        .append(intent.getStringExtra("ToCity"))
                        .append(" \u0646\u0632\u062f\u06cc\u06a9 \u0627\u0633\u062a").toString());
                notificationBuilder.setContentText("\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc \u0628\u0647 \u0633\u0645\u062a "
                        + PriceFormatter.format(intent.getStringExtra("IATACODE")));
                notificationBuilder.setAutoCancel();
                notificationBuilder.notification.icon = R.drawable.ic_message;

                Drawable vectorDrawable = h_2.a().b(context, R.drawable.ic_navigation);
                // The vector resource is rendered into an ARGB_8888 bitmap at its intrinsic size
                // because the large icon is given as a Bitmap; createBitmap throws if either
                // dimension isn't positive.
                Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A drawable draws nothing until it has bounds, so they are stretched over the
                // whole canvas.
                vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vectorDrawable.draw(canvas);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // The action and the content tap share mapPendingIntent, so both open the same
                // screen.
                notificationBuilder.actions.add(new NotificationAction(R.drawable.ic_navigation, "\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc", mapPendingIntent));
                notificationBuilder.contentIntent = mapPendingIntent;
                // Posting again with an id that is already shown replaces that notification; a
                // missing NotificationId falls back to 0.
                notificationManager.notify(intent.getIntExtra("NotificationId" , 0), notificationBuilder.build());
            }
        }
    }
}
