package com.dalrorix.app.global.fragment

import ir.jalvetix.R
import com.dalrorix.app.domesticflight.fragment.WebFragment
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

class RuleWebViewFragment : WebFragment() {

    override fun getUrl(): String {
        // When configure is null, toString() on the null result yields the text "null" instead of
        // throwing.
        return ConfigureRepositoryLegacy.getInstance().configure?.alibabaPolicyUrl.toString()
    }

    override fun getTitle(): String {
        return getString(R.string.rule_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
