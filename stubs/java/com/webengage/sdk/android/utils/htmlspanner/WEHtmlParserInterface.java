// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// Turns a push's HTML text into styled text (Android's own HTML reader); null stays null.
package com.webengage.sdk.android.utils.htmlspanner;

import android.text.Html;

public class WEHtmlParserInterface {

    public CharSequence fromHtml(String html) {
        return html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }
}
