/*
 * Turns each incoming GCM push into a system notification: onMessageReceived reads the "message"
 * entry of the payload and hands it to sendNotification, which builds a notification with that
 * text whose tap opens MainActivity.
 */
package ir.jalvetix.nationalflight.service.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.MainActivity;

public class PushNotificationService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        sendNotification(data.getString("message"));
    }

    /**
     * Create and show a notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, a tap on the notification brings back an existing MainActivity in the
        // task and closes the activities stacked above it, instead of piling a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 1073741824);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Only a small icon, the body text, auto-cancel and the tap intent are set, so the
        // notification shows no title.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_vpn_key_black_24dp)

                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new push replaces the notification already shown rather than
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
