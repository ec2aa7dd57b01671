package app.pwa

import android.webkit.DownloadListener

/**
 * Hands a download the web app starts to an app outside the WebView.
 */
class PwaDownloadListener(private val controller: WebViewController) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        controller.openInExternalApp(url)
    }
}
