// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Accepts tracked events and install referrers and drops them.
package com.webengage.sdk.android;

import android.content.Intent;

import java.util.Map;

public class Analytics {

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }

    public void installed(Intent referrerIntent) {
    }
}
