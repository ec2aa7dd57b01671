// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Accepts tracked events and drops them.
package com.webengage.sdk.android;

import java.util.Map;

public class Analytics {

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }
}
