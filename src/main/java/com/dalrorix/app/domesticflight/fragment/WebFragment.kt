/*
 * Loads the subclass's URL into a web view with JavaScript and DOM storage enabled, and sets the
 * toolbar title from the subclass. A progress bar shows from each page start to its finish. The
 * action button becomes visible only through setActionButtonText. Both button setters need
 * onViewCreated to have run, since the button is bound there.
 */
package com.dalrorix.app.domesticflight.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import ir.jalvetix.R

/**
 * A page of the app's site in a screen of its own: a toolbar with the page's title and a back
 * button, the page, and an action button that stays hidden until a text is given to it.
 */
abstract class WebFragment : Fragment() {

    abstract fun getUrl(): String

    abstract fun getTitle(): String

    /**
     * Open to subclasses and callers, but unset until onViewCreated runs.
     */
    lateinit var webView: WebView
    private lateinit var actionButton: Button
    private lateinit var progress: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.web_view)!!
        actionButton = view.findViewById<Button>(R.id.action_button)!!
        progress = view.findViewById<ProgressBar>(R.id.web_progress)!!
        view.findViewById<TextView>(R.id.toolbar_title)!!.text = getTitle()
        // Back goes to the activity's back handling, not to the web view's history.
        view.findViewById<ImageView>(R.id.touch_back)!!.setOnClickListener { activity?.onBackPressed() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Progress follows every page load, including pages reached through links inside the web
        // view.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        // Loaded last, after the client is set, so the first page start already shows progress.
        webView.loadUrl(getUrl())
    }

    fun setActionButtonText(text: String) {
        actionButton.text = text
        actionButton.visibility = View.VISIBLE
    }

    fun setActionButtonClickListener(listener: View.OnClickListener) {
        actionButton.setOnClickListener(listener)
    }
}
