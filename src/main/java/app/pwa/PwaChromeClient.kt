/*
 * Passes WebView browser events to the shared WebViewController. It stores pending geolocation and
 * file chooser callbacks there and fires the controller's hooks, which other handlers complete
 * later. Media permission requests are granted only for the configured app origin.
 */
package app.pwa

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class PwaChromeClient(
    private val state: WebViewController,
) : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String?, geoCallback: GeolocationPermissions.Callback?) {
        state.geoCallback = geoCallback
        state.currentUrl = origin
        state.onGeolocationPrompt?.invoke()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) {
            state.onPermissionRequest?.invoke(null)
            return
        }
        // A request from any other origin is denied without reaching the controller's hook.
        if (!isAppOrigin(request.origin)) {
            request.deny()
            return
        }
        request.grant(request.resources)
        state.onPermissionRequest?.invoke(request)
    }

    private fun isAppOrigin(origin: Uri?): Boolean {
        if (origin == null) return false
        val base = Uri.parse(PwaConfig.baseUrl)
        // Ports must match exactly, so an origin that states a default port does not match a base
        // URL that omits it.
        return origin.scheme.equals(base.scheme, ignoreCase = true) &&
            origin.host.equals(base.host, ignoreCase = true) &&
            origin.port == base.port
    }

    override fun onProgressChanged(webView: WebView, progress: Int) {
        // Progress 100 ends loading; every lower value marks the page as loading.
        state.setLoading(progress in 0..99)
        super.onProgressChanged(webView, progress)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?,
    ): Boolean {
        state.filePathCallback = callback
        val openImagePicker = state.onResultCallback
        // Only the first accept type is checked. An exact string picks the source, and a null or
        // unknown value falls back to GALLERY.
        val accept = params?.acceptTypes?.get(0)
        val source = when {
            accept == null -> AttachmentSource.GALLERY
            accept == "application/pdf,video/*" -> AttachmentSource.FILE
            accept == "image/*,video/*" -> AttachmentSource.GALLERY
            accept == "image/*;capture" -> AttachmentSource.IMAGE
            else -> AttachmentSource.GALLERY
        }
        openImagePicker?.invoke(source)
        // Returning true claims the request, so the stored filePathCallback must be answered
        // later.
        return true
    }
}
