/*
 * Shows a PDF either from the app's internal files or by streaming it from a URL given in the
 * fragment arguments, with a cover image and a progress indicator shown until the document loads.
 * onViewCreated picks the source: a local file named by resolveFileName is opened with
 * showPdfFromFile; otherwise downloadPdf streams the file off the main thread and posts percent
 * progress to the UI thread. Both paths share applyViewerSettings and end in showPdfView, which
 * swaps the cover for the PDF. Views are looked up through a cache that lives only as long as the
 * view hierarchy, and user steps are reported as events through the injected EventDispatcher.
 */
package com.dalrorix.app.pdfviewer.presenter.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import base.core.common.ui.view.statusbar.setStatusBarColor
import com.bumptech.glide.Glide
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.events.pdf.OpenLinkEvent
import com.dalrorix.app.events.pdf.OpenPdfEvent
import com.dalrorix.app.events.pdf.PdfDownloadEvent
import com.dalrorix.app.events.pdf.PdfTitleEvent
import com.dalrorix.app.tracking.dispatcher.EventDispatcher
import ir.jalvetix.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

import java.io.File
import java.net.URL
import kotlin.random.Random

/** PdfViewerFragment - handles downloading, display, and external-link interception for PDF files. */
class PdfViewerFragment : Fragment(R.layout.fragment_pdf_viewer) {
    /**
     * Koin-injected dispatcher that receives the PDF events this fragment raises: download, title,
     * open and link taps.
     */
    val viewModel: EventDispatcher by inject()
    
    /**
     * Maps view ids to views already found; entries point into the current view hierarchy, so they
     * must be dropped when that hierarchy is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    
    // Configuration
    private val fileName by lazy { arguments?.getString("fileName").orEmpty() }
    val title by lazy    { arguments?.getString("title").orEmpty() }
    /**
     * Null when the argument is missing; then, without a local copy, no PDF is loaded at all.
     */
    val url by lazy      { arguments?.getString("url") }
    
    // Lifecycle
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupToolbar(view)
        
        // The PDF stays hidden behind the cover until a load callback calls showPdfView.
        findCachedView(R.id.pdf_view)?.visibility = View.INVISIBLE
        findCachedView(R.id.cover_group)?.visibility = View.VISIBLE
        
        // A file already in internal storage under the resolved name is opened directly, skipping
        // the network.
        if (context?.hasLocalFile(resolveFileName()) == true) {
            context
                ?.getFileStreamPath(resolveFileName())
                ?.also(::showPdfFromFile)
        } else {
            url?.let(::downloadPdf)
        }
        
        arguments
            ?.getString("cover")
            ?.let {
                // With a cover argument, Glide loads it center-cropped into the cover image;
                // without one, the whole cover group is hidden.
                Glide.with(view.context)
                    .load(it)
                    .centerCrop()
                    .into(findCachedView(R.id.cover_image) as AppCompatImageView)
            }
            ?: let { (findCachedView(R.id.cover_group) as Group).visibility = View.GONE }
    }
    
    /**
     * Clearing the cache keeps findCachedView from returning views of a destroyed hierarchy once
     * the fragment's view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clear the view cache
        viewCache.clear()
    }
    
    // Looks the view up in the fragment's root view and caches it once found
    private fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    
    /**
     * Reads views straight from root rather than through the cache; the close icon pops the
     * navigation back stack.
     */
    private fun PdfViewerFragment.setupToolbar(root: View) {
        root.setStatusBarColor()
        root.findViewById<ImageView>(R.id.toolbar_icon)
            .apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener { root.findNavController().navigateUp() }
            }
        root.findViewById<TextView>(R.id.toolbar_title)
            .text = title
    }
    
    // PDF download & display
    private fun downloadPdf(pdfUrl: String) {
        // The download event is sent before any network work, so it is dispatched even when the
        // download then fails.
        viewModel.dispatch(PdfDownloadEvent(title = title))
        // Looked up here, on the main thread; the download reads the stream on the IO dispatcher.
        val pdfView = findCachedView(R.id.pdf_view) as PDFView
        // Tied to lifecycleScope, so leaving the fragment cancels the coroutine.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // An exception while opening the connection or starting the load becomes a failure
                // result, which is handled back on the main thread after withContext returns.
                runCatching {
                    val urlConnection = URL(pdfUrl).openConnection()
                    // contentLength is -1 when the server reports no size.
                    val totalSize = urlConnection.contentLength
                    val configurator =
                        pdfView
                            .fromStream(
                                urlConnection.inputStream,
                                resolveFileName()
                            ) {
                                // Skips progress when the size is unknown or zero, which also
                                // avoids dividing by zero. Example: 500,000 of 2,000,000 bytes
                                // gives 25.0, shown as "25%".
                                if (totalSize > 0) {
                                    updateDownloadProgress(it.toDouble() * 100.0 / totalSize)
                                }
                            }
                    configurator
                        .onLoad {
                            // On a successful load the PDF replaces the cover, a toast is shown,
                            // and PdfTitleEvent then OpenPdfEvent are dispatched.
                            saveAndShowToast()
                            postOpenPdfEventInternal(title)
                        }
                    configurator.applyViewerSettings().load()
                }
            }
                .onFailure {
                    // Shows a fixed failure toast; the cover and progress views stay as they were.
                    Toast.makeText(
                        context,
                        "\u062f\u0631\u06cc\u0627\u0641\u062a \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f.",
                        Toast.LENGTH_LONG
                    ).show()
                }
        }
    }
    
    @SuppressLint("SetTextI18n")
    private fun updateDownloadProgress(progressPercentage: Double) {
        // Progress callbacks may arrive off the main thread, so view updates are posted to the UI
        // thread; nothing happens when the fragment has no activity.
        activity?.runOnUiThread {
            // toInt truncates, so 99.7 shows as 99.
            findCachedView(R.id.download_progress)
                ?.let { it as CircularProgressIndicator }
                ?.progress = progressPercentage.toInt()
            
            findCachedView(R.id.progress_text)
                ?.let { it as TextView }
                ?.text = "${progressPercentage.toInt()}%"
        }
    }
    
    /**
     * Writes no file itself; it only reveals the viewer, shows a toast and sends the title event.
     */
    private fun saveAndShowToast() {
        showPdfView()
        Toast.makeText(
            context,
            "\u0641\u0627\u06cc\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062f\u0631 \u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f",
            Toast.LENGTH_LONG
        ).show()
        viewModel.dispatch(PdfTitleEvent(title = title))
    }
    
    /**
     * Unlike the download path, this one installs a link handler that routes taps through the
     * app's navigation.
     */
    private fun showPdfFromFile(file: File) {
        (findCachedView(R.id.pdf_view) as PDFView)
            .fromFile(file)
            .onLoad {
                showPdfView()
                postOpenPdfEventInternal(title)
            }
            .linkHandler(
                object : DefaultLinkHandler(findCachedView(R.id.pdf_view) as PDFView?) {
                    override fun handleLinkEvent(event: LinkTapEvent?) {
                        // Empty or missing URIs fall through to the library's default handling.
                        if (event?.link?.uri?.isNotEmpty() == true) {
                            postOpenLinkEventInternal(event.link.uri)
                            // Web links are wrapped into an in-app webview deep link, with
                            // Uri.encode escaping the whole URL so it survives as one query value;
                            // other URIs, such as app schemes, are navigated to unchanged.
                            DeepLinkNavigator(
                                findNavController(),
                                if (event.link.uri.startsWith("http")) {
                                    "myapp://app.example/webview?url=" + Uri.encode(event.link.uri)
                                } else {
                                    event.link.uri ?: ""
                                }
                            ).navigate()
                        } else {
                            super.handleLinkEvent(event)
                        }
                    }
                }
            )
            .applyViewerSettings()
            .load()
    }
    
    // Utilities
    private fun PDFView.Configurator.applyViewerSettings() =
        swipeHorizontal(false)
            .pageFitPolicy(FitPolicy.BOTH)
            .autoSpacing(true)
            .fitEachPage(true)
    
    /**
     * Checks only names in the app's internal files directory, the same directory
     * getFileStreamPath resolves into. Because resolveFileName uses a fixed seed, each call
     * returns the same fallback name, so this check and the stream name given to the download
     * agree.
     */
    private fun Context.hasLocalFile(name: String): Boolean = fileList()?.contains(name) ?: false
    
    private fun showPdfView() {
        // Posted to the UI thread because it is called from load callbacks; it hides the cover and
        // both progress views.
        activity?.runOnUiThread {
            findCachedView(R.id.pdf_view)?.visibility = View.VISIBLE
            findCachedView(R.id.cover_group)?.visibility = View.GONE
            findCachedView(R.id.download_progress)?.visibility = View.GONE
            findCachedView(R.id.progress_text)?.visibility = View.GONE
        }
    }
    
    // Without a "fileName" argument the name comes from a fixed-seed random number
    private fun resolveFileName(): String =
        arguments?.getString("fileName") ?: (Random(999_999).nextInt().toString() + "book.pdf")
    
    // EventDispatcher helpers
    private fun postOpenLinkEventInternal(url: String) =
        viewModel.dispatch(
            OpenLinkEvent(url)
        )
    
    /**
     * Sent from both load paths once the document has loaded.
     */
    private fun postOpenPdfEventInternal(title: String) =
        viewModel.dispatch(
            OpenPdfEvent(
                title = title
            )
        )
}
