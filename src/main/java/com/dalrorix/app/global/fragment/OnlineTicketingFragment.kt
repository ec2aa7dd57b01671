/*
 * Opens the online ticketing page in the shared web screen, and a caller can supply its own
 * address.
 */
package com.dalrorix.app.global.fragment

import ir.jalvetix.R
import com.dalrorix.app.domesticflight.fragment.WebFragment
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

class OnlineTicketingFragment : WebFragment() {

    override fun getUrl(): String {
        // Takes the first non-null value of the "url" argument, then the configured ticketing
        // address, then an empty string, so a missing configuration never throws.
        return arguments?.getString("url") ?:
        ConfigureRepositoryLegacy.getInstance().configure?.onlineTicketingUrl ?: ""
    }

    override fun getTitle() = getString(R.string.online_ticketing)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
