/*
 * Shows the loyalty information page in the shared web screen, with its address taken from the
 * loaded configuration.
 */
package com.dalrorix.app.global.fragment

import ir.jalvetix.R
import com.dalrorix.app.domesticflight.fragment.WebFragment
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

class LoyaltyWebViewFragment : WebFragment() {

    override fun getUrl(): String {
        // The configuration must already be loaded, because a null configure throws a
        // NullPointerException here instead of falling back.
        return ConfigureRepositoryLegacy.getInstance().configure!!.loyaltyInfoUrl
    }

    override fun getTitle(): String {
        return getString(R.string.loyalty_description_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
