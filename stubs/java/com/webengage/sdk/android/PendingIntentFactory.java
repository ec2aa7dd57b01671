// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// The SDK's own click intent of a push: it opens the app at its launcher.
package com.webengage.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.PushNotificationData;

public final class PendingIntentFactory {

    private PendingIntentFactory() {
    }

    public static PendingIntent constructPushClickPendingIntent(Context context, PushNotificationData data,
                                                               CallToAction action, boolean autoCancel) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        return PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
    }
}
