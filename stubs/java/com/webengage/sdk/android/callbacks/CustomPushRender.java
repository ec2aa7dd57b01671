// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// The app's own drawing of a push: true when it showed the notification itself.
package com.webengage.sdk.android.callbacks;

import android.content.Context;

import com.webengage.sdk.android.actions.render.PushNotificationData;

public interface CustomPushRender {

    boolean onRender(Context context, PushNotificationData data);
}
