package com.dalrorix.app.global.fragment

import ir.jalvetix.R
import com.dalrorix.app.domesticflight.fragment.WebFragment
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

class RuleWebViewFragment : WebFragment() {

    override fun getUrl(): String {
        // When configure is null or names no address, the result is an empty string, not the text
        // "null".
        return ConfigureRepositoryLegacy.getInstance().configure?.alibabaPolicyUrl.orEmpty()
    }

    override fun getTitle(): String {
        return getString(R.string.rule_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
