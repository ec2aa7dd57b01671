// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Hands out one Analytics object that accepts events and sends them nowhere.
package com.webengage.sdk.android;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();
    private final Analytics analytics = new Analytics();

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }
}
