/*
 * Shows one inbox message in an AdvancedWebView, loading the "url" argument with a bearer
 * Authorization header built from the account token read in onCreate. onViewCreated wires back
 * handling, fills the toolbar title and date from the "title" and "created-at" arguments, and
 * registers this fragment as the web view's callback. From then on the web view drives the
 * callback methods, which toggle the loading overlay, start downloads and hand changed URLs to
 * deep-link navigation. With no "url" argument the screen navigates up at once instead of loading
 * anything.
 */
package com.dalrorix.app.inbox.presentation.detail

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentInboxDetailBinding
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.app.widget.AdvancedWebView
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import logging.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.lang.ref.WeakReference

class InboxDetailFragment : Fragment(R.layout.fragment_inbox_detail),
    AdvancedWebView.Callback {

    private lateinit var binding: FragmentInboxDetailBinding
    /**
     * Read only once, in onCreate, so a token that changes later is not seen until the fragment is
     * created again.
     */
    private var authToken: String = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authToken = UserAccountManager.getToken() ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInboxDetailBinding.bind(
            inflater.inflate(
                R.layout.fragment_inbox_detail, container, false
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)

        // Registered against viewLifecycleOwner, so the callback is dropped when the view is
        // destroyed and added again with each new view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this)
        )

        binding.toolbar.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.toolbar.title.text = arguments?.getString("title")
        binding.toolbar.createdAt.text = arguments?.getString("created-at")

        binding.webViewInboxDetail.run {
            val hostActivity = activity
            // Held weakly so the web view does not keep the activity alive; null when the fragment
            // has no host activity at this point.
            activityReference = if (hostActivity != null) WeakReference(hostActivity) else null
            callback = this@InboxDetailFragment
            requestCodeFilePicker = 51426
        }

        val url = arguments?.getString("url")
        if (url != null) {
            val headers = HashMap<String, String>()
            // For example, a token abc produces the header value "Bearer abc".
            headers["Authorization"] = "Bearer $authToken"
            binding.webViewInboxDetail.loadUrl(url, headers)
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onPageFinished(view: WebView?) {
        // The overlay is hidden here as well as in hideLoading, so it disappears at the latest
        // once the page finishes.
        binding.loading.root.hide()
    }

    override fun onPageStarted(url: String?) {
    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?) {
        AdvancedWebView.download(requireContext(), url, suggestedFilename)
    }

    /**
     * Every non-null URL change is passed to DeepLinkNavigator with the nav controller found from
     * the current view; nothing happens once the view is gone.
     */
    override fun onUrlChanged(url: String?) {
        if (url != null) {
            val rootView = view
            if (rootView != null) {
                DeepLinkNavigator(rootView.findNavController(), url).navigate()
            }
        }
    }

    /**
     * Returning false lets the web view load every URL itself.
     */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        return false
    }

    override fun onReceivedError(request: WebResourceRequest?) {
    }

    override fun onBackPressed() {
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }
}
