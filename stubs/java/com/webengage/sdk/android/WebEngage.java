// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Hands out one Analytics object that accepts events and sends them nowhere, and one User; keeps
// the push registration id; a received push is read into PushNotificationData and shown nowhere.
package com.webengage.sdk.android;

import com.webengage.sdk.android.actions.render.PushNotificationData;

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

    public PushNotificationData receive(java.util.Map<String, String> data) {
        return new PushNotificationData(data);
    }
}
