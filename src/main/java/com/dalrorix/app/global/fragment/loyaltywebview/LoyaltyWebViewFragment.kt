/*
 * Shows the loyalty description page in a web view; the config must already be loaded, or the !!
 * throws.
 */
package com.dalrorix.app.global.fragment.loyaltywebview

import ir.jalvetix.R
import tn.BaseWebViewFragment
import x60.ConfigManager

class LoyaltyWebViewFragment : BaseWebViewFragment() {

    override fun getPageTitle(): String =
        getString(R.string.loyalty_description_title)

    override fun getPageUrl(): String =
        ConfigManager.getInstance().configure!!.loyaltyInfoUrl
}
