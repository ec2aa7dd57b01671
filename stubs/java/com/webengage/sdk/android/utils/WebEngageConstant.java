// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// The layout styles of a push.
package com.webengage.sdk.android.utils;

public final class WebEngageConstant {

    public enum STYLE { BIG_TEXT, BIG_PICTURE }

    private WebEngageConstant() {
    }
}
