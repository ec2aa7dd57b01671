package com.dalrorix.app.global.fragment.rulewebview

import ir.jalvetix.R
import tn.BaseWebViewFragment
import x60.ConfigManager

class RuleWebViewFragment : BaseWebViewFragment() {

    override fun getPageTitle(): String =
        getString(R.string.rule_text)

    override fun getPageUrl(): String {
        val config = ConfigManager.getInstance().configure
        val url = config?.alibabaPolicyUrl
        // A null url gives an empty string here, not the text "null".
        return url.orEmpty()
    }
}
