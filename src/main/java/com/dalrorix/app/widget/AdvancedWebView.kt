/*
 * A WebView that can be wired in two ways, each installing its own page client, file chooser and
 * download listener. setListener reports to a Listener and starts the file picker through the
 * Activity it is given. Setting callback reports to a Callback and starts the picker through
 * activityReference. Whichever was set last owns all three hooks. Both ways share fileCallback, so
 * the host must pass its activity results to onActivityResult before a page receives the chosen
 * files.
 */
package com.dalrorix.app.widget

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * A WebView that reports its pages to a listener, lets pages pick files, hands downloads to the
 * system and goes back through its history before the screen closes.
 */
class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Each method is called only from the clients setListener installs. The response from
     * onShouldInterceptRequest is returned to the WebView, so null lets it load the request
     * itself.
     */
    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?, view: WebView?)
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
        fun onDownloadRequested(
            url: String?, suggestedFilename: String?, mimeType: String?,
            contentLength: Long, contentDisposition: String?, userAgent: String?
        )
        fun onExternalPageRequest(url: String?)
        fun onShouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?
    }

    /** The screens that follow the page by its steps rather than the listener's. */
    interface Callback {
        /**
         * Each method is called only from the clients that setting callback installs. showLoading,
         * hideLoading and onBackPressed are never called here.
         */
        fun onPageFinished(view: WebView?)
        fun onPageStarted(url: String?)
        fun onDownloadRequested(url: String?, suggestedFilename: String?)
        /** A link the page opens that is not a web page (an in-app link). */
        fun onUrlChanged(url: String?)
        /**
         * Consulted first for every link; returning true stops the load, even for http or https.
         */
        fun shouldOverrideUrlLoading(url: String?): Boolean
        fun onReceivedError(request: WebResourceRequest?)
        fun onBackPressed()
        fun showLoading()
        fun hideLoading()
    }

    /**
     * Read only by the chooser that follow installs; if it is null or cleared, that chooser
     * declines and the page gets no picker.
     */
    var activityReference: WeakReference<Activity>? = null
    /**
     * The request code the callback chooser starts with; onActivityResult accepts it as well as
     * FILE_REQUEST.
     */
    var requestCodeFilePicker = FILE_REQUEST

    /**
     * A non-null value replaces the WebView's clients and download listener. Null keeps the ones
     * already installed, which still report to the previous callback.
     */
    var callback: Callback? = null
        set(value) {
            field = value
            if (value != null) follow(value)
        }

    private var activity: Activity? = null
    private var listener: Listener? = null
    /**
     * The page's pending chooser answer, shared by both ways; at most one is held until
     * onActivityResult or a newer request answers it.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /**
     * Calling this after a callback was set replaces that callback's clients with ones that report
     * to listener.
     */
    fun setListener(activity: Activity, listener: Listener) {
        this.activity = activity
        this.listener = listener
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) =
                listener.onPageStarted(url, favicon)

            override fun onPageFinished(view: WebView?, url: String?) = listener.onPageFinished(url, view)

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only main-frame failures are reported; a failing image or subframe is dropped. A
                // null error gives code 0 and a null description.
                if (request?.isForMainFrame == true) {
                    listener.onPageError(error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return false
                // Any other scheme, such as mailto or tel, goes to the listener, and returning
                // true keeps the WebView from loading it.
                if (url.scheme == "http" || url.scheme == "https") return false
                listener.onExternalPageRequest(url.toString())
                return true
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
                listener.onShouldInterceptRequest(view, request)
        }
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?
            ): Boolean {
                // An earlier request is answered as cancelled before the new one takes its place.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                activity.startActivityForResult(Intent.createChooser(params!!.createIntent(), null), FILE_REQUEST)
                return true
            }
        }
        setDownloadListener { url, userAgent, disposition, mimeType, length ->
            listener.onDownloadRequested(url, Uri.parse(url).lastPathSegment, mimeType, length, disposition, userAgent)
        }
    }

    private fun follow(callback: Callback) {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = callback.onPageStarted(url)

            override fun onPageFinished(view: WebView?, url: String?) = callback.onPageFinished(view)

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) callback.onReceivedError(request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return false
                // The callback's veto comes before the scheme check below.
                if (callback.shouldOverrideUrlLoading(url.toString())) return true
                if (url.scheme == "http" || url.scheme == "https") return false
                callback.onUrlChanged(url.toString())
                return true
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView?, chooserCallback: ValueCallback<Array<Uri>>?, params: FileChooserParams?
            ): Boolean {
                // Returning false tells the WebView no chooser was shown; fileCallback is left as
                // it was.
                val host = activityReference?.get() ?: return false
                fileCallback?.onReceiveValue(null)
                fileCallback = chooserCallback
                host.startActivityForResult(Intent.createChooser(params!!.createIntent(), null), requestCodeFilePicker)
                return true
            }
        }
        // Only the URL and the derived file name are passed; the user agent, mime type and length
        // are dropped.
        setDownloadListener { url, _, _, _, _ -> callback.onDownloadRequested(url, Uri.parse(url).lastPathSegment) }
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        // ALWAYS_ALLOW lets an https page load http subresources; NEVER_ALLOW blocks them.
        settings.mixedContentMode = if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    /** Hands the files a page asked for to it (or none when the picker was cancelled). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Other request codes are ignored, so the host may pass every result here.
        if (requestCode != FILE_REQUEST && requestCode != requestCodeFilePicker) return
        // parseResult gives null for a cancelled picker, which tells the page that no file was
        // chosen.
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
        // Cleared so that a later chooser does not answer this one again.
        fileCallback = null
    }

    /** Goes back a page; true when there is none, so the screen itself goes back. */
    fun onBackPressed(): Boolean {
        // With history A then B, the first press goes back to A and returns false; the second
        // returns true.
        if (canGoBack()) {
            goBack()
            return false
        }
        return true
    }

    /**
     * Detaches first, then destroys; the view must not be used afterwards.
     */
    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }

    companion object {
        private const val FILE_REQUEST = 51426

        /** Downloads a file to the device's Downloads folder through the system's download manager. */
        @JvmStatic
        fun handleDownload(context: Context, url: String?, suggestedFilename: String?): Boolean {
            // A null URL queues nothing and returns false.
            url ?: return false
            val request = DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, suggestedFilename ?: Uri.parse(url).lastPathSegment)
            // True only means the request was queued, not that the download succeeded.
            val manager = context.getSystemService(DownloadManager::class.java) ?: return false
            manager.enqueue(request)
            return true
        }

        @JvmStatic
        fun download(context: Context, url: String?, suggestedFilename: String?) = handleDownload(context, url, suggestedFilename)
    }
}
