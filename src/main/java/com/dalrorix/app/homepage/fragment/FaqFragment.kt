/*
 * Shows the FAQ web page through the inherited web fragment, supplying a localized title and a
 * fixed address, and empties its view cache when the view is destroyed.
 */
package com.dalrorix.app.homepage.fragment

import com.dalrorix.app.domesticflight.fragment.WebFragment
import ir.jalvetix.R
import java.util.HashMap

class FaqFragment : WebFragment() {
    private var viewCache: HashMap<Any, Any>? = null

    override fun getTitle(): String = getString(R.string.faq)

    override fun getUrl(): String = "https://www.travelbooking.example/faq"

    fun clearViewCache() {
        // The safe call does nothing while the cache is still null.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
