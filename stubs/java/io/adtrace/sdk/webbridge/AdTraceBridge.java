// Stand-in for the AdTrace SDK web bridge (io.adtrace.sdk.webbridge), which the registry does not serve.
// Registration keeps the application and web view and attaches nothing to the page.
package io.adtrace.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public class AdTraceBridge {

    private static AdTraceBridge instance;

    private final Application application;
    private final WebView webView;

    private AdTraceBridge(Application application, WebView webView) {
        this.application = application;
        this.webView = webView;
    }

    public static synchronized AdTraceBridge registerAndGetInstance(Application application, WebView webView) {
        instance = new AdTraceBridge(application, webView);
        return instance;
    }
}
