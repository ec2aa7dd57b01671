/*
 * Shows the contact page in the shared web view and turns the action button into a call-support
 * button. The page URL is the configured contact URL with the abChannel value added as a query
 * parameter, or an empty string when no URL is configured. Tapping the button opens a call dialog
 * listing the configured phone numbers.
 */
package com.dalrorix.app.global.fragment.contactwithus

import android.view.View
import f90.FileUtils
import f90.PriceFormatter
import ir.jalvetix.R
import tn.BaseWebViewFragment
import x60.ConfigManager

class ContactWithUsFragment : BaseWebViewFragment() {

    companion object {

        private const val INITIAL_STATE = 0
    }

    override fun getPageTitle(): String =
        getString(R.string.contact_us)

    override fun getPageUrl(): String {
        val contactUs = ConfigManager.getInstance().configure?.contactUs
        return if (
            contactUs != null
            && contactUs.url != null
        ) "${contactUs.url}?abChannel=${FileUtils.getAbChannel()}"
        else
            ""
    }

    override fun onPageLoaded(url: String) {}

    override fun setupView(view: View) {
        val contactUs = ConfigManager.getInstance().configure?.contactUs

        with(binding.actionButton) {
            text = getString(R.string.call_support)
            // INITIAL_STATE is 0, which is the value of View.VISIBLE, so this shows the button.
            visibility = INITIAL_STATE
        }

        binding.iconImage.visibility = View.GONE

        binding.actionButton.setOnClickListener {
            // With no contact config or no phone list, a tap does nothing.
            if (
                contactUs != null
                && contactUs.phones != null
            ) {
                val phone = List(contactUs.phones.size) {
                    contactUs.phones[it].number
                }

                PriceFormatter.showCallDialog(requireActivity(), phone)
            }
        }
    }
}
