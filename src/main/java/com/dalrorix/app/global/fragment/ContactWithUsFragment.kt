/*
 * Shows the contact page in a web view and adds a button that dials the first configured support
 * phone number. The page URL is the configured contact URL with the app channel appended as an
 * abChannel query parameter.
 */
package com.dalrorix.app.global.fragment

import android.os.Bundle
import android.view.View
import com.dalrorix.app.domesticflight.fragment.WebFragment
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class ContactWithUsFragment : WebFragment() {

    override fun getTitle(): String = getString(R.string.contact_us)

    /**
     * A missing configuration, contact section or URL gives an empty string; otherwise a URL u
     * becomes u + "?abChannel=" + the channel.
     */
    override fun getUrl(): String =
        ConfigureRepositoryLegacy.getInstance().getConfigure()?.contactUs?.let {
            it.url?.let { url -> "${url}?abChannel=" }?.let { url -> "${url}${NetworkUtils.getChannel()}" }
        } ?: ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The configuration is read once here, and the click listener keeps using this snapshot.
        val contactUs = ConfigureRepositoryLegacy.getInstance().getConfigure()?.contactUs
        super.setActionButtonText(getString(R.string.call_support))
        super.setActionButtonClickListener(View.OnClickListener {
            if (contactUs?.phones?.size == 0)
                return@OnClickListener

            NetworkUtils.callPhoneNumber(requireContext(), contactUs?.phones?.get(0))
        })
    }
}
