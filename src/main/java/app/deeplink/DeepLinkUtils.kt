/*
 * Handles the app's deep links and web-view navigation. manageActions turns a link's path and
 * query into a clipboard copy or a share chooser. loadUrl passes each URL through toValidUrl,
 * which keeps a link only when its host is one of the app's hosts and otherwise falls back to
 * PwaConfig.baseUrl. getHost is the shared host parser and returns null instead of throwing.
 */
package app.deeplink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.log.Logger
import app.pwa.PwaConfig
import app.startup.DeviceUtils
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.pwa.WebViewCustom
import ir.jalvetix.R
import java.net.URL

object DeepLinkUtils {
    @JvmField
    val sharePath = "/action/share"
    @JvmField
    val copyPath = "/action/copy"
    @JvmStatic
    fun getHost(url: String?): String? {
        return try {
            URL(url).getHost()
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun isTravelappUrl(url: String): Boolean {
        val appHosts = listOf("www.travelapp.example",
            "travelapp.example")
        return appHosts.contains(getHost(url))
    }

    @JvmStatic
    fun manageActions(uri: Uri, context: Context) {
        Logger.forest.log("@SD manageActions: ")
        val action = uri.path
        if (action == copyPath) {
            val value = uri.getQueryParameter("value")
            // A copy link with no value parameter copies nothing and shows no toast.
            value?.let {
                val clipboardManager: ClipboardManager? =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip: ClipData = ClipData.newPlainText("text", it)
                clipboardManager?.setPrimaryClip(clip)
                Toast.makeText(context, context.getString(R.string.text_copied), Toast.LENGTH_LONG)
                    .show()
            }
        } else if (action == sharePath) {
            // A share link with no value still opens the chooser, but shares empty text.
            val value = uri.getQueryParameter("value") ?: ""
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, value)
            sendIntent.type = "text/plain"

            val shareIntent = Intent.createChooser(sendIntent, null)
            context.startActivity(shareIntent)
        }
    }

    @JvmStatic
    fun loadUrl(webView: WebViewCustom, url: String?) {
        Logger.forest.log("@SD WebURl: " + url)
        // The query parameters are added after validation, so a fallback to the base URL gets them
        // too.
        val builder = Uri.parse(toValidUrl(url)).buildUpon()
        val newUrl = builder
            .appendQueryParameter("app-version-name", "9.0.4")
            .appendQueryParameter("app-version-code", "101")
            .appendQueryParameter(
                "device-id",
                DeviceUtils.getDeviceId(GlobalApplication.context)
            )
            .toString()
        Logger.forest.log("@SD: webView.loadUrl $newUrl")
        webView.loadUrl(newUrl)
    }

    @JvmStatic
    fun toValidUrl(url: String?): String {
        Logger.forest.log("@SD toValidUrl: $url")

        if (url == null) {
            Logger.forest.log("@SD toValidUrl: $url == null")
            return PwaConfig.baseUrl
        }
        val uri = Uri.parse(url)
        val scheme: String? = uri.getScheme()
        // For the app's own scheme the target comes from the url query parameter; if it is absent,
        // the empty string has no host and fails the host check below.
        val validUrl = when (scheme) {
            "http" -> {
                uri.toString()
            }
            "https" -> {
                uri.toString()
            }
            "travelapp" -> {
                val uriQuery = uri.getQueryParameter("url")
                uriQuery ?: ""
            }
            else -> {
                PwaConfig.baseUrl
            }
        }
        Logger.forest.log("@SD toValidUrl: isTravelappUrl : $url")
        // This check runs on the raw input rather than on validUrl, so a URL on one of these hosts
        // is returned rewritten whatever its scheme.
        if (isTravelappUrl(url)) {
            // The replacements run in order: a www host first loses its prefix, then the plain
            // host gains the app subdomain, so both spellings end on the same host.
            val trensformedUrl =
                url.replace("www.travelapp.example", "travelapp.example")
                    .replace("travelapp.example", "app.travelapp.example")
            Logger.forest.log("@SD toValidUrl: isTravelappUrl : VERIFID")
            return trensformedUrl
        }
        Logger.forest.log("@SD toValidUrl: isValidUrl isValidUrl: $validUrl")
        // Links on the web app's host (PwaConfig.baseUrl's) stay; anything that resolves to
        // another host falls back to PwaConfig.baseUrl.
        if (getHost(validUrl) == "app.travelapp.example" || getHost(validUrl) == getHost(PwaConfig.baseUrl)) {
            Logger.forest.log("@SD toValidUrl: isValidUrl isValidUrl: VERIFID")
            return validUrl
        }
        return PwaConfig.baseUrl.also {
            Logger.forest.log("@SD toValidUrl: $it")
        }
    }
}
