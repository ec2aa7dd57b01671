/*
 * Shows a web page inside the app, or hands it to an outside browser, after rewriting its address
 * with the app's login state and token. onCreate reads the intent extras and picks one of the two
 * paths. On the WebView path it wipes all web data and loads the page into an AdvancedWebView,
 * whose callbacks drive the progress bar, the title and pull-to-refresh. While the user is not
 * logged in, each intercepted request to the page's own scheme and host is checked for an
 * Authorization header, and the first two-part value found is stored through UserAccountManager.
 * The capture flag and the login snapshot are fields set during onCreate and read on every
 * intercepted request.
 */
package com.dalrorix.app.global.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.ActivityWebviewBinding
import com.dalrorix.app.global.repository.enums.LinkOpenType
import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.widget.AdvancedWebView
import ir.jalvetix.R
import java.util.Locale

/**
 * Key passed to UserAccountManager.saveToken when a token taken from the page is stored.
 */
private const val SAFAR_FOR_TOKEN_USE: String = "TOKEN_SECRET_PLACEHOLDER"

class WebViewActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    AdvancedWebView.Listener {

    private lateinit var binding: ActivityWebviewBinding
    private lateinit var url: String
    private var type: String = ""
    /**
     * Set once the first header has been stored; after that, no more requests are examined.
     */
    private var isAuthorizationTokenFind: Boolean = false
    /**
     * Login state is read once in setupTitle and is not refreshed when a token is captured later.
     */
    private var isUserLogin: Boolean = false

    /**
     * Title from the intent; when it is null or empty, the toolbar falls back to a string resource
     * and, after loading, to the page's own title.
     */
    private var title: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.activity = this

        binding.pullToRefresh.setOnRefreshListener(this)

        val rootWindow = window
        val decorView = rootWindow.decorView
        val rootView = decorView.rootView
        WindowUtils.setupWindow(rootWindow, rootView)

        // The caller must supply a "url" extra; without it, !! throws here.
        url = intent.getStringExtra("url")!!
        title = intent.getStringExtra("title")

        // The address is rewritten before either path uses it, so the browser and the WebView both
        // get the token-adjusted address.
        url = UserAccountManager.getAppTokenUrl(
            Uri.parse(url),
            NetworkUtils.isLoggedIn(),
            UserAccountManager.getToken()
        ).toString()


        if (intent.getStringExtra("type") == null) {
            type = ""
        } else {
            type = intent.getStringExtra("type")!!
        }

        // The type is upper-cased to match the LinkOpenType constants, so "browser" and "BROWSER"
        // both open externally, while an empty type stays in the WebView.
        if (type.isNotEmpty() && LinkOpenType.valueOf(type.uppercase(Locale.getDefault())) == LinkOpenType.BROWSER) {
            openBrowser(url)
            finish()
            return
        }


        // Cache, history, web storage and cookies are wiped before the first load, so the page
        // starts without a session left from an earlier visit.
        clearCookies()
        setupTitle()
        handleBackClick()

        binding.webView.setListener(this, this)
        binding.webView.setMixedContentAllowed(false)
        binding.webView.loadUrl(url)
    }

    private fun setupTitle() {
        binding.title.text =
            if (title != null && title!!.isNotEmpty()) title else getString(R.string.alibaba)

        isUserLogin = NetworkUtils.isLoggedIn()

    }

    // Takes over the bearer token a page sends while the user is not logged in in the app.
    private fun handleAuthorizationHeader(
        isAuthorizationTokenFind: Boolean,
        isUserLogin: Boolean,
        request: WebResourceRequest?
    ): WebResourceResponse? {

        if (request == null) return null

        // Once a token has been found, or if the user was logged in at creation, requests pass
        // through unchecked.
        if (!isAuthorizationTokenFind && !isUserLogin) {

            val page = Uri.parse(url)
            if (page.host == null || request.url?.scheme != page.scheme ||
                !page.host.equals(request.url?.host, ignoreCase = true)
            ) return null

            if (request.requestHeaders.containsKey("Authorization")) {
                val authHeaderValue = request.requestHeaders["Authorization"]

                // Splits on each single whitespace character: "Bearer abc" gives ["Bearer","abc"],
                // while "Bearer  abc" with two spaces gives three parts and is rejected.
                val bearerToken = authHeaderValue?.split("\\s".toRegex())
                if (bearerToken != null) {
                    if (bearerToken.size != 2) return null
                }

                addTokenToAccountManager(bearerToken)

                this.isAuthorizationTokenFind = true
            }
        }

        // Every path returns null, so the WebView always loads the request itself; this method
        // only observes headers.
        return null
    }

    private fun addTokenToAccountManager(bearerToken: List<String>?) {
        val resultModel = LoginResponse.Result()

        // The first part becomes the token type and the second the access token; the expiry is a
        // fixed value, not read from the page.
        resultModel.tokenType = bearerToken!![0]
        resultModel.accessToken = bearerToken[1]
        resultModel.expiresIn = "864000".toInt()

        UserAccountManager.saveToken(UserAccountManager.instance, SAFAR_FOR_TOKEN_USE, resultModel)


    }

    private fun clearCookies() {
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        WebStorage.getInstance().deleteAllData()
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    private fun handleBackClick() {
        binding.toolbar.backButton.setOnClickListener { onBackPressed() }
    }

    fun handleOnClose() {
        finish()
    }


    override fun onStart() {
        super.onStart()

        NetworkUtils.checkNetwork(this)

    }

    override fun onRefresh() {
        // Shows the bar at once; onPageFinished hides it again and stops the refresh spinner.
        binding.horizontalProgressbar.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        binding.webView.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Forwarded so the WebView receives results of activities it launched.
        binding.webView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // The activity is left only when the WebView's onBackPressed returns true; otherwise the
        // press is consumed.
        if (!binding.webView.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        binding.horizontalProgressbar.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?, view: WebView?) {
        binding.horizontalProgressbar.visibility = View.GONE
        // A non-empty title from the intent wins; otherwise the loaded page's title is shown.
        binding.title.text = if (title == null || title!!.isEmpty()) view?.title else title
        binding.pullToRefresh.isRefreshing = false
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }


    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
        AdvancedWebView.handleDownload(
            this,
            url,
            suggestedFilename
        )
    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onShouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Passes the current field values, so each request sees the flags as they stood when it
        // arrived.
        return handleAuthorizationHeader(
            isAuthorizationTokenFind,
            isUserLogin,
            request
        )
    }

    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Started from the application context rather than this activity, which Android allows
        // only with FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(GlobalApplication.context, intent, null)
    }

}
