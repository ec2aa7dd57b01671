// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// The current user: keeps whether the device takes push.
package com.webengage.sdk.android;

public class User {

    private boolean devicePushOptIn;

    public void setDevicePushOptIn(boolean optIn) {
        this.devicePushOptIn = optIn;
    }

    public boolean isDevicePushOptIn() {
        return devicePushOptIn;
    }
}
