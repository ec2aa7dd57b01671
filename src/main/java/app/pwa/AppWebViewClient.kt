/*
 * Routes navigation and load errors for the web app shown in the WebView. shouldOverrideUrlLoading
 * runs a fixed order of checks to decide what happens to each link: it stays in the WebView, is
 * reloaded there in normalized form, goes to DeepLinkUtils as an action, or goes to
 * controller.openInExternalApp. Errors on the main page switch off the controller's loading
 * indicator. Finished pages flush cookies. Every decision reads state from the same
 * WebViewController, chiefly its externalLinks set and binding.
 */
package app.pwa

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View.INVISIBLE
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.deeplink.DeepLinkUtils
import app.log.Logger

/**
 * The controller's binding and externalLinks must be assigned before the first navigation, since
 * the branches below read them.
 */
class AppWebViewClient(val controller: WebViewController) : WebViewClient() {


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Writes in-memory cookies to persistent storage after every finished page, so they are on
        // disk if the process ends.
        CookieManager.getInstance().flush()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, req: WebResourceRequest, err: WebResourceError) {
        // Only failures of the top-level page are handled; a failed image or script request has a
        // different URL and is ignored.
        if (view.url == req.url.toString()) {
            with(controller) {
                when (err.errorCode) {
                    // For an unsupported scheme the spinner is hidden after 100 ms on the main
                    // thread and the WebView stays visible; any other error hides both the spinner
                    // and the WebView.
                    ERROR_UNSUPPORTED_SCHEME -> Handler(Looper.getMainLooper()).postDelayed({
                        setLoading(false)
                    }, 100L)

                    else -> {
                        setLoading(false)
                        binding.webView.visibility = INVISIBLE
                    }
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null or blank URL returns false, so the WebView loads it as usual.
        val url = request?.url?.toString()?.takeIf { it.isNotBlank() } ?: return false
        Logger.d("@SD shouldOverrideUrlLoading: $url")
        return with(controller) {
            // Branches are tried in order, so an /action/ URL is treated as an action even on an
            // allowed host, and externalLinks wins over the host checks. true means this client
            // took over; false lets the WebView load the URL.
            when {
                url.contains("/action/") -> {
                    view?.context?.let {
                        Logger.d("@SD shouldOverrideUrlLoading: mangeAction: $url")
                        DeepLinkUtils.manageActions(Uri.parse(url), it)
                    }
                    true
                }

                externalLinks.any { stripScheme(url).startsWith(stripScheme(it)) } -> {
                    Logger.d("@SD shouldOverrideUrlLoading: ")
                    Logger.d("@SD shouldOverrideUrlLoading: isForceBrowserUrl")
                    openInExternalApp(url)
                    true
                }

                DeepLinkUtils.getHost(url) == "app.travelsite.example" -> {
                    Logger.d("@SD shouldOverrideUrlLoading: isValid")
                    false
                }

                // Anything under PwaConfig.baseUrl is compared with its scheme; the mag path is
                // compared without one.
                url.startsWith(PwaConfig.baseUrl) ||
                        stripScheme(url).startsWith("travelsite.example/mag") -> {
                    Logger.d("@SD shouldOverrideUrlLoading: isValid")
                    false
                }

                // A host equal to one of these domains, or a subdomain of one, stays in the
                // WebView.
                DeepLinkUtils.getHost(url)?.run {
                    // A null host makes the whole expression null, not true, so the URL falls
                    // through to later branches. Matching on the leading dot keeps a host such as
                    // mytravelsite.example from passing.
                    listOf("travelsite.example", "partnerproject.example", "identity.example")
                        .any { this == it || endsWith(".$it") }
                } == true -> {
                    Logger.d("@SD shouldOverrideUrlLoading: isTravelSiteSubdomain: $url")
                    false
                }

                DeepLinkUtils.isTravelappUrl(url) -> {
                    // The normalized URL is loaded here and true is returned, so the WebView does
                    // not also load the original URL.
                    binding.webView.loadUrl(DeepLinkUtils.toValidUrl(url)
                        .also { Logger.d("@SD shouldOverrideUrlLoading: isTravelSite: $it") })
                    true
                }

                else -> {
                    Logger.d("@SD shouldOverrideUrlLoading: openInBrowser $url")
                    openInExternalApp(url)
                    true
                }
            }
        }
    }


    override fun onReceivedError(
        view: WebView, errorCode: Int, description: String, failingUrl: String
    ) {

    }

    // "https://www.site/x" and "http://site/x" both read "site/x"; other schemes are kept.
    private fun stripScheme(url: String) =
        url.removePrefix("https://").removePrefix("http://").removePrefix("www.")

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Any SSL error cancels the request instead of proceeding with it.
        handler?.cancel()
    }


}
