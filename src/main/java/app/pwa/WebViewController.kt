/*
 * Holds the state shared between the WebView, its client and the hosting screen: binding,
 * settings, the loading animation, pending file-chooser and geolocation callbacks, and hooks the
 * screen fills in. The lateinit fields must be assigned before updateCacheMode, setLoading,
 * tryGoBack or openInExternalApp run, or those calls throw. openInExternalApp sends http and https
 * links through startBrowserIntent, which narrows handlers to known browser packages, and hands
 * other schemes straight to startActivity. If nothing can open the link, it shows a dialog with a
 * settings button. handleFileChooserResult delivers picked files to the WebView callback and then
 * clears it.
 */
package app.pwa

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.CATEGORY_BROWSABLE
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebSettings
import java.util.concurrent.atomic.AtomicInteger
import ui.webview.WebViewBinding

class WebViewController {
    /**
     * Counts every setLoading call for the controller's lifetime and is never reset here.
     */
    val loadCount = AtomicInteger(0)
    /**
     * Set while a file chooser is open; handleFileChooserResult answers it and clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var currentUrl: String? = null
    var geoCallback: GeolocationPermissions.Callback? = null

    lateinit var binding: WebViewBinding
    lateinit var externalLinks: Set<String>
    lateinit var webSettings: WebSettings
    lateinit var contentLoadingDrawable: AnimatedVectorDrawable

    var onResultCallback: ((AttachmentSource) -> Unit)? = null
    var onGeolocationPrompt: (() -> Unit)? = null
    var onPermissionRequest: ((PermissionRequest?) -> Unit)? = null

    /**
     * Picks the cache policy from the current network. With no active network, or one without
     * Wi-Fi, cellular, Ethernet or Bluetooth transport, cached pages are used even when stale;
     * otherwise normal HTTP caching applies.
     */
    fun updateCacheMode() {
        val context = binding.root.context
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val hasNetwork =
            connectivityManager.activeNetwork?.run {
                connectivityManager.getNetworkCapabilities(this)
            }?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            } ?: false

        when (hasNetwork) {
            true -> webSettings.cacheMode =
                WebSettings.LOAD_DEFAULT // اینترنت هست → بارگذاری عادی

            false -> webSettings.cacheMode =
                WebSettings.LOAD_CACHE_ELSE_NETWORK // اینترنت نیست → اول از کش
        }
    }

    /**
     * getAndIncrement returns 0 and then 1, so the first two calls always set the spinner. From
     * the third call on (value 2), a call made while the bar is not VISIBLE returns early. A bar
     * hidden by then stays hidden, while a visible bar can still be hidden once.
     */
    fun setLoading(isLoading: Boolean) {
        with(loadCount.getAndIncrement()) {
            if (this > 1 && binding.progressBar.visibility != VISIBLE) {
                return
            }
            binding.progressBar.visibility = if (isLoading) VISIBLE else GONE
            // The animation runs only while the bar is shown.
            if (isLoading) contentLoadingDrawable.start() else contentLoadingDrawable.stop()
        }
    }


    /**
     * Returns false when there is no history, leaving the back action to the caller.
     */
    fun tryGoBack(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    fun openInExternalApp(url: String) {
        // NEW_TASK lets the start work from a non-Activity context; BROWSABLE limits handlers to
        // activities that accept links from a browser.
        val intent = Intent(ACTION_VIEW).apply {
            data = Uri.parse(url)
            addFlags(FLAG_ACTIVITY_NEW_TASK)
            addCategory(CATEGORY_BROWSABLE)
        }

        try {
            with(binding) {
                // حالت‌هایی که مطمئنیم مرورگر دارند: http / https
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // استفاده از startBrowserIntent برای انتخاب مرورگر
                    startBrowserIntent(root.context, intent)
                } else {
                    // Non-web schemes skip the browser filtering and go straight to startActivity.
                    root.context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // اگر هیچ مرورگر یا اپی پیدا نشد
            val context = binding.root.context
            // Any exception from either path, including the ActivityNotFoundException thrown by
            // startBrowserIntent, shows this dialog. Its positive button gets this controller and
            // the context through SettingsDialogListener.
            android.app.AlertDialog.Builder(context).setTitle("مرورگر غیرفعال است")
                .setMessage("مرورگرهای سیستم در تنظیمات صرفه‌جویی باتری غیرفعال شده‌اند. برای فعال‌سازی به تنظیمات بروید.")
                .setPositiveButton("باز کردن تنظیمات", SettingsDialogListener(this, context))
                .setNegativeButton("متوجه شدم", null).setCancelable(true).show()
        }
    }



companion object {
    /**
     * Collects the activities matching the intent, skipping this app and resolver or chooser
     * activities. It keeps those whose package name contains a known browser fragment and pins
     * each one with setPackage. The resolved default package then picks the route.
     */
    fun startBrowserIntent(context: Context, intent: Intent) {
        val pm = context.packageManager
        // لیست مرورگرهای معروف
        val knownBrowsers =
            listOf("chrome", "firefox", "safari", "edge", "opera", "microsoft", "brave", "vivaldi", "sbrowser", "duckduckgo")

        val filteredIntents = ArrayList<Intent>()
        val packageNames = HashSet<String>()

        // استخراج لیست مرورگرهای معتبر
        val resolveInfos = pm.queryIntentActivities(intent, 0)
        for (info in resolveInfos) {
            val (packageName, className) = info.activityInfo.run { Pair(packageName, name) }

            // رد کردن اپ خودتون
            if (packageName == context.packageName) continue

            // Substring match on the lowercased package name, so any package whose name contains,
            // for example, edge qualifies.
            if (knownBrowsers.any { info.activityInfo.packageName.lowercase().contains(it) }) {
                if (className.contains("ResolverActivity") || className.contains("ChooserActivity")) {
                    continue
                }
                val newIntent = Intent(intent).apply { setPackage(info.activityInfo.packageName) }
                packageNames.add(info.activityInfo.packageName)
                filteredIntents.add(newIntent)
            }
        }

        val defaultInfo = pm.resolveActivity(intent, 0)
        val defaultPackage = defaultInfo?.activityInfo?.packageName

        when {

            // Nothing resolves and no browser matched; the exception lets openInExternalApp show
            // its dialog.
            defaultInfo == null && packageNames.isEmpty() -> {
                throw ActivityNotFoundException()
            }

            // A default that is itself a known browser gets the unmodified intent. With no known
            // browser, the intent also goes out as is. Exactly one browser is opened directly.
            defaultPackage != null && defaultPackage in packageNames -> {
                context.startActivity(intent)
            }

            packageNames.isEmpty() -> {
                context.startActivity(intent)
            }

            packageNames.size == 1 -> {
                context.startActivity(filteredIntents[0])
            }

            else -> {
                // With three browsers, the first becomes the chooser's main target and the other
                // two go in EXTRA_INITIAL_INTENTS, so all three are listed.
                val chooser = Intent.createChooser(
                    filteredIntents.removeAt(0),
                    "یک مرورگر انتخاب کنید ..."
                ).apply {
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, filteredIntents.toTypedArray())
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(chooser)
            }
        }
    }
}

fun handleFileChooserResult(files: ArrayList<Uri>?) {
    // filePathCallback must be non-null here, or !! throws; passing null tells the WebView the
    // pick was cancelled.
    if (files != null) filePathCallback!!.onReceiveValue(files.toTypedArray()) else filePathCallback!!.onReceiveValue(
        null
    )
    // Cleared so a later result cannot be sent to this finished request.
    filePathCallback = null
}
}
