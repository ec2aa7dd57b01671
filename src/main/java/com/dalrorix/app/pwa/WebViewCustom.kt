/*
 * Configures every instance of this WebView at construction. It enables a hardware layer,
 * JavaScript and DOM storage, turns off cross-access from file URLs, enables geolocation with a
 * private database directory and makes cookies accepted. Two JavaScript bridges are attached: one
 * through addJavascriptInterface under a fixed global name, and one through a static register call
 * that needs the application object. Mixed content is relaxed only when PwaConfig.isEnabled is
 * true.
 */
package com.dalrorix.app.pwa

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalrorix.app.helper.GlobalApplication
import com.webengage.sdk.android.bridge.WebEngageMobileBridge
import io.adtrace.sdk.webbridge.AdTraceBridge
import app.log.Logger
import app.pwa.PwaConfig

public class WebViewCustom(context: Context, attributeSet: AttributeSet?) :
    WebView(context, attributeSet) {

    init {

        val webSettings = settings
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webSettings.setGeolocationEnabled(true)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setAllowFileAccess(true)
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        webSettings.setBlockNetworkImage(false)
        webSettings.blockNetworkLoads = false

        // getDir creates the "database" directory when missing, with MODE_PRIVATE access; its path
        // becomes the geolocation database location.
        val databasePath = context.getDir("database", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(databasePath)

        CookieManager.getInstance().setAcceptCookie(true)


        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        getSettings().javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        // Compatibility mode lets some insecure subresources load on secure pages; when the flag
        // is off, the WebView's default policy stays.
        if (PwaConfig.isEnabled)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        Logger.forest.log("@SD init: ")

        // Exposed to every page loaded in this view as the global JavaScript object
        // __WEBENGAGE_MOBILE_BRIDGE__.
        addJavascriptInterface(WebEngageMobileBridge(context), "__WEBENGAGE_MOBILE_BRIDGE__")
        // Throws ClassCastException if applicationContext is not a GlobalApplication.
        AdTraceBridge.registerAndGetInstance(context.applicationContext as GlobalApplication, this)

    }

}
