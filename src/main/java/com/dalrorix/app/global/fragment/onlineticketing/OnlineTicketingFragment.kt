/*
 * Shows online ticketing in a web view, loading the "url" argument if given, else the configured
 * URL, else an empty string.
 */
package com.dalrorix.app.global.fragment.onlineticketing

import ir.jalvetix.R
import tn.BaseWebViewFragment
import x60.ConfigManager

class OnlineTicketingFragment : BaseWebViewFragment() {

    override fun getPageTitle(): String =
        getString(R.string.online_ticketing)

    override fun getPageUrl(): String =
        arguments?.getString("url") ?: ConfigManager.getInstance().configure?.onlineTicketingUrl ?: ""
}
