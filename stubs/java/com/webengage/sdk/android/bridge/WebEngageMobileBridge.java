// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// A plain object the web page can be handed as a JavaScript interface; it forwards nothing.
package com.webengage.sdk.android.bridge;

import android.content.Context;

public class WebEngageMobileBridge {

    private final Context context;

    public WebEngageMobileBridge(Context context) {
        this.context = context;
    }
}
