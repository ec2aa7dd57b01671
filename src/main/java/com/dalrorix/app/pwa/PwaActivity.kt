/*
 * Hosts a web app in one WebView screen and sends each incoming URL into the page, to a deep-link
 * action or out to another app. onCreate builds three permission groups (media storage, audio and
 * location). Each group gets its own PermissionState, result launcher and listener setup. onCreate
 * then wires WebViewController with the binding, callbacks, external-link list, cookies and
 * WebView clients, and only after that handles the first URL. handleUrl serves both the launch
 * intent and later intents from onNewIntent, while tryInternalNavigation picks the route by URI
 * scheme. The auth token reload runs on an IO coroutine after setup, and cookies are flushed on
 * every pause.
 */
package com.dalrorix.app.pwa

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.coroutineScope
import com.dalrorix.app.global.repository.model.Configure
import com.dalrorix.app.helper.GlobalApplication
import app.deeplink.DeepLinkUtils
import app.startup.DeviceUtils
import ir.jalvetix.R
import app.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger
import app.permissions.PermissionLauncher
import app.permissions.PermissionListeners
import app.permissions.PermissionRequester
import app.permissions.PermissionResultCallback
import app.permissions.PermissionState
import app.permissions.PermissionsResultHandler
import app.prefs.PrefsHolder
import app.pwa.FileChooserResultHandler
import app.pwa.AppWebViewClient
import app.pwa.AudioCallbacksSetup
import app.pwa.LocationPermissionRequester
import app.pwa.FileCallbacksSetup
import app.pwa.GeolocationCallbacksSetup
import app.pwa.PwaChromeClient
import app.pwa.PwaConfig
import app.pwa.PwaDownloadListener
import app.pwa.PickerSourceSelectedHandler
import app.pwa.WebPermissionRequestHandler
import app.pwa.WebViewController
import app.pwa.reloadAuthToken
import ui.webview.WebViewBinding
import java.net.URL

class PwaActivity : AppCompatActivity() {
    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun getUrlFromIntent(intent: Intent): String? {
            val url = intent.getStringExtra("url") ?: intent.dataString
            Logger.forest.log("@SD getUrl: $url")
            return url
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity reaches STARTED, which
     * registerForActivityResult requires; file chooser results go to
     * FileChooserResultHandler(this).
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FileChooserResultHandler(this)
    )
    /**
     * The WebView consumes back presses while tryGoBack reports true; only a false result closes
     * the activity. The callback is added at the end of onCreate, after webViewController is
     * wired.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!webViewController.tryGoBack()) {
                finish()
            }
        }

    }

    /**
     * Set in onCreate; reading these fields before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WebViewBinding
    internal lateinit var audioPermissions: PermissionRequester
    internal lateinit var storagePermissions: PermissionRequester
    internal lateinit var locationPermissions: PermissionLauncher
    var externalLinks: Set<String> =
        PwaConfig.imageMimeTypes
    var webViewController = WebViewController()

    fun handleUrl(finalUrl: String) {
        // Drops the scheme by taking the text after the first "://", so http and https forms of
        // the fixed prefix both match after trimming; a string with no "://" is kept whole by
        // substringAfter, so a bare host/path matches too.
        if (finalUrl.trim().substringAfter("://").startsWith("jalvetix.ir/pay")) {
            webViewController.openInExternalApp(finalUrl)
        } else {
            tryInternalNavigation(finalUrl)
        }
    }

    /*
    Loads the url inside the webview, or runs the deep link action it points to
    * */
    private fun tryInternalNavigation(finalUrl: String) {
        val webView = binding.webView
        val progressBar = binding.progressBar
        // An empty string arrives when the launch intent carries no URL, and the base URL is
        // loaded instead.
        if (finalUrl.isEmpty()) {
            DeepLinkUtils.loadUrl(webView, PwaConfig.baseUrl)
        } else {
            val uri = Uri.parse(finalUrl)
            // uri.scheme is null for a scheme-less string, which falls to the else branch.
            when (uri.scheme) {
                "abtrvls", "iosalibaba", "alibabair" -> {
                    val path = uri.path
                    // Custom-scheme links whose path contains "/action/" are passed to
                    // DeepLinkUtils.manageActions with this activity; other custom-scheme links
                    // load their "url" query parameter, which is null when absent.
                    if (path != null && path.contains("/action/")) {
                        DeepLinkUtils.manageActions(uri, this)
                    } else {
                        DeepLinkUtils.loadUrl(webView, uri.getQueryParameter("url"))
                    }
                }
                "http", "https" -> {
                    val convertedUrl = DeepLinkUtils.toValidUrl(finalUrl)
                    DeepLinkUtils.loadUrl(webView, convertedUrl)
                    // The comparison runs after loadUrl is issued, so the progress bar is shown
                    // only when the target differs from what the WebView reports as its current
                    // URL.
                    if (convertedUrl != webView.url) progressBar.visibility = View.VISIBLE
                }
                else -> {
                    DeepLinkUtils.loadUrl(webView, null)
                }
            }
        }
    }


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pwa)


        // Android 13 (TIRAMISU) and later use the separate image and video read permissions; older
        // versions use READ_EXTERNAL_STORAGE.
        val permissionsArray: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissionState = PermissionState(this, permissionsArray)
        // Registering inside onCreate is still before STARTED. Each group gets its own launcher so
        // results reach the matching PermissionState.
        val multiplePermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionsResultHandler(this, permissionState)
        )
        val multiplePermissionRequester = PermissionRequester(permissionState, multiplePermissionLauncher)
        // Listeners are attached before any request can be made, since requests come from WebView
        // callbacks that only start after setup.
        permissionState.listeners = PermissionListeners().also(FileCallbacksSetup(this))
        storagePermissions = multiplePermissionRequester

        // Two platform permissions and a WebView resource string are checked together as one
        // group.
        val audioPermissionState = PermissionState(this, arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAPTURE_AUDIO_OUTPUT,
            "android.webkit.resource.AUDIO_CAPTURE"))
        val audioPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionsResultHandler(this, audioPermissionState)
        )
        val audioPermissionRequester = PermissionRequester(audioPermissionState, audioPermissionLauncher)
        audioPermissionState.listeners = PermissionListeners().also(AudioCallbacksSetup)
        audioPermissions = audioPermissionRequester

        val locationPermissionState = PermissionState(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        )
        val locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionsResultHandler(this, locationPermissionState)
        )

        // A separate activity-result launcher whose result goes to PermissionResultCallback with
        // the location state and code 1; PermissionLauncher holds it next to the permission
        // launcher.
        val settingsResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PermissionResultCallback(locationPermissionState, 1)
        )
        val locationPermissionRequester =  PermissionLauncher(
            locationPermissionState,
            locationPermissionLauncher,
            settingsResultLauncher
        )
        locationPermissionState.listeners = PermissionListeners().also(GeolocationCallbacksSetup(this))
        locationPermissions = locationPermissionRequester


        // Read here but used only after the controller is wired, so the WebView has its clients
        // and settings before the first load.
        val initialUrl: String? = getUrlFromIntent(intent)
        webViewController.let {
            it.binding = binding
            // The cast throws ClassCastException if the layout's progress bar drawable is not an
            // AnimatedVectorDrawable.
            it.contentLoadingDrawable = binding.progressBar.drawable as AnimatedVectorDrawable
            it.contentLoadingDrawable.start()
            it.onResultCallback = PickerSourceSelectedHandler(this)
            it.onGeolocationPrompt = LocationPermissionRequester(this)
            it.onPermissionRequest = WebPermissionRequestHandler(this)
            it.webSettings = binding.webView.settings
            // Takes externalLinks from the "AppConfig" JSON string in prefs. A missing pref, a
            // parse exception swallowed by runCatching, or a null result all fall back to
            // Configure.defaultExternalLinks().
            it.externalLinks =
                (PrefsHolder.get().getString("AppConfig", null)
                    ?.let {
                        runCatching {
                            JsonConverter().fromJson(Configure::class.java, it).externalLinks
                        }.getOrNull()
                    } ?: Configure.defaultExternalLinks())
                    .also { Logger.forest.log("@SD init: ExternalLinks: $it") }

            // Each name=value pair is set as its own cookie for PwaConfig.baseUrl before the first
            // load, so the first request can carry them.
            listOf(
                "app-version-name=9.0.4",
                "app-version-code=101",
                "device-id=" + DeviceUtils.getDeviceId(GlobalApplication.context)
            ).also { cookies ->
                cookies.forEach { cookie ->
                    CookieManager.getInstance().setCookie(PwaConfig.baseUrl, cookie)
                }
            }
            it.binding.webView.settings.builtInZoomControls = false
            // Refreshed again on every onResume.
            it.updateCacheMode()
            it.binding.webView.webChromeClient = PwaChromeClient(it)
            it.binding.webView.webViewClient = AppWebViewClient(it)
            it.binding.webView.setDownloadListener(
                PwaDownloadListener(it)
            )
        }


        // A null initial URL becomes "", which tryInternalNavigation turns into the base URL.
        handleUrl(initialUrl ?: "")
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        val cookieManager = CookieManager.getInstance()
        // Runs on the IO dispatcher in the lifecycle scope, so it is cancelled when the activity
        // is destroyed; it starts after the first load is issued.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            reloadAuthToken(cookieManager)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        intent?.let { intent ->
            getUrlFromIntent(intent)?.let { url ->
                Logger.forest.log("@SD onNewIntent: $url")
                // URL() throws on malformed input, and runCatching turns that into null. So only a
                // parseable http or https URL clears the WebView to about:blank before handling.
                val scheme = runCatching { URL(url).protocol }.getOrNull()?.takeIf { it in listOf("http", "https") }
                if (scheme != null) {
                    binding.webView.loadUrl("about:blank")
                }
                handleUrl(url)

            }
        }

    }


    override
    fun onPause() {
        // The WebView is paused and cookies are flushed to storage before the superclass call, so
        // cookies from this session persist even if the process is killed in the background.
        binding.webView.onPause()
        CookieManager.getInstance().flush()
        super.onPause()
    }

    override
    fun onResume() {
        // Cache mode is recomputed on each resume, in the same way as at startup in onCreate.
        binding.webView.onResume()
        webViewController.updateCacheMode()
        super.onResume()
    }

}
