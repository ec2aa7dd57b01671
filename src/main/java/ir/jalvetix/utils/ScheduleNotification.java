/*
 * Schedules a one-off broadcast to NotificationPublisher at a set wall-clock time through
 * AlarmManager. The extras on the Intent depend on the action: a navigation notification carries
 * airport and city data, and a vote notification carries airline names and an encrypted id.
 */
package ir.jalvetix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalrorix.app.global.service.NotificationPublisher;

public class ScheduleNotification {

    public static Intent intent;

    public static void scheduleNotificationNavigate(Context context, long datetime, int notificationId , String iataCode , String toCity , String mAction ,
                                                    String airLineNameEn , String airLineNameFa , String brIdInit)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);

        // Only "Navigation" and "Vote" add extras. Any other action still schedules an alarm, but
        // its Intent has no extras. Only the navigation branch puts NotificationId into the
        // extras.
        if(mAction.equals("Navigation"))
        {
            notificationIntent.putExtra("NavigationAction", "NavigateToAirport");
            notificationIntent.putExtra("IATACODE",iataCode);
            notificationIntent.putExtra("ToCity",toCity);
            notificationIntent.putExtra("NotificationId",notificationId);
        }
        else if(mAction.equals("Vote"))
        {
            notificationIntent.putExtra("VoteAction", "NationalFlightVote");
            notificationIntent.putExtra("AirlineNameEn", airLineNameEn);
            notificationIntent.putExtra("AirlineNameFa", airLineNameFa);
            notificationIntent.putExtra("EncryptedBrId", brIdInit);
        }

        // The notification id is the request code, so each notification gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same id is scheduled again.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP treats datetime as epoch milliseconds and can wake the device. A plain set
        // may be delivered late on newer Android versions.
        alarmManager.set(AlarmManager.RTC_WAKEUP, datetime , broadcast);
    }
}
