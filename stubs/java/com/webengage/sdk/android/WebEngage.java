// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Hands out one Analytics object that accepts events and sends them nowhere, and one User; keeps
// the push registration id; a received push is read into PushNotificationData, passed through the
// registered callbacks and drawn by the registered renderer (the stand-in draws none itself).
package com.webengage.sdk.android;

import android.content.Context;

import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.CustomPushRender;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();
    private final Analytics analytics = new Analytics();

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    private final User user = new User();
    private String registrationId;

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationID() {
        return registrationId;
    }

    private static Context context;
    private static CustomPushRender renderer;
    private static final List<PushNotificationCallbacks> callbacks = new CopyOnWriteArrayList<>();

    /** Starts the SDK for an application; what an earlier start registered is dropped. */
    public static void engage(Context appContext) {
        context = appContext.getApplicationContext();
        renderer = null;
        callbacks.clear();
    }

    public static void registerCustomPushRenderCallback(CustomPushRender render) {
        renderer = render;
    }

    public static void registerPushNotificationCallback(PushNotificationCallbacks callback) {
        callbacks.add(callback);
    }

    public PushNotificationData receive(java.util.Map<String, String> data) {
        PushNotificationData push = new PushNotificationData(data);
        for (PushNotificationCallbacks callback : callbacks) {
            push = callback.onPushNotificationReceived(context, push);
        }
        if (renderer != null && context != null && renderer.onRender(context, push)) {
            for (PushNotificationCallbacks callback : callbacks) {
                callback.onPushNotificationShown(context, push);
            }
        }
        return push;
    }
}
