/*
 * Drives the flight reminder's broadcast receiver under Robolectric and follows the notification's
 * tap through the location permission screen into the map screen. The helper remind sends the
 * broadcast with the airport code, the destination city and a notification id. It then idles the
 * main looper so the receiver runs, checks the notification's title and text, and returns the
 * intent saved in its content PendingIntent. The test denies coarse location first, so the first
 * tap leads to the permission activity. After the permission is granted there, a second reminder's
 * tap leads straight to the map.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrorix.app.domesticflight.fragment.MapFragment;
import com.dalrorix.app.global.activity.LocationPermissionActivity;
import com.dalrorix.app.global.service.NotificationPublisher;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reminder before a flight: its notification opens the route to the airport, asking for the location first where it is not allowed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    /**
     * The one Robolectric application that receives the broadcast, holds the permission grants and
     * owns the notification manager whose shadow is read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the Koin context the application started, so the next test's application starts
        // without one left over.
        DefaultContextExtKt.stopKoin();
    }

    /** Sends the broadcast the flight reminder is scheduled with; returns the intent its notification's tap starts. */
    private Intent remind(int notificationId) {
        // An explicit intent to NotificationPublisher. The notification id passed here is the one
        // getNotification looks up, so each call needs its own id to read its own notification.
        app.sendBroadcast(new Intent(app, NotificationPublisher.class)
                .putExtra("NavigationAction", "NavigateToAirport")
                .putExtra("IATACODE", "MHD")
                .putExtra("ToCity", "مشهد")
                .putExtra("NotificationId", notificationId));
        // The broadcast is delivered on the main looper; without idling it, no notification would
        // be posted yet and getNotification would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(notificationId);
        assertEquals("پرواز به سوی مشهد نزدیک است", shadowOf(notification).getContentTitle().toString());
        assertEquals("مسیریابی به سمت فرودگاه بین المللی شهید هاشمی نژاد مشهد", shadowOf(notification).getContentText().toString());
        // The saved intent is what a tap would start, so callers can check its target component
        // and extras without tapping.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void theReminderOpensTheMapOnceTheLocationIsAllowed() {
        // Denied first, so the tap must go through the permission screen before the map.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent tap = remind(7);
        assertEquals(LocationPermissionActivity.class.getName(), tap.getComponent().getClassName());
        // The airport code is carried through the notification's intent to the screen it opens.
        assertEquals("MHD", tap.getStringExtra("IATACODE"));

        // setup runs create, start and resume, which shows the explaining AlertDialog; its
        // positive button is what triggers the permission request.
        LocationPermissionActivity ask = Robolectric.buildActivity(LocationPermissionActivity.class, tap).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the request; its first permission must be coarse location.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric never answers a permission request by itself, so the grant is made in the
        // shadow and the result is delivered by hand with request code 100.
        ask.onRequestPermissionsResult(100, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent map = shadowOf(ask).getNextStartedActivity();
        assertEquals(MapFragment.class.getName(), map.getComponent().getClassName());
        assertEquals("MHD", map.getStringExtra("IATACODE"));
        // The permission screen finishes once it hands the user to the map, so going back does not
        // return to it.
        assertTrue(ask.isFinishing());
        MapFragment route = Robolectric.buildActivity(MapFragment.class, map).setup().get();
        // The map's title names the airport with a slightly different wording from the
        // notification's text.
        assertEquals("مسیریابی به فرودگاه بین المللی شهید هاشمی نژاد مشهد", ((TextView) route.findViewById(R.id.title)).getText().toString());

        // With the permission now granted, a second reminder under another id skips the permission
        // screen and targets the map directly.
        Intent next = remind(8);
        assertEquals(MapFragment.class.getName(), next.getComponent().getClassName());
    }
}
