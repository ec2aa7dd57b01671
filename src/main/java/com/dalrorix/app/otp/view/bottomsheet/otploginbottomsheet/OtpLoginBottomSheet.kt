/*
 * Configures the shared OTP phone sheet for login or registration. Its openConfirmation hands the
 * phone, temp token and completeProfile to the OTP confirmation sheet and then dismisses itself.
 */
package com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet

import androidx.core.os.bundleOf
import com.dalrorix.app.otp.view.bottomsheet.confirmationotpbottomsheet.ConfirmationOtpBottomSheet
import collections.MapUtils
import ir.jalvetix.R
import otp.BaseOtpBottomSheet
import analytics.AnalyticsTracker
import tracking.AnalyticsProvider
import utils.FileUtils

class OtpLoginBottomSheet : BaseOtpBottomSheet() {
    /**
     * Each call logs a "login_enter_flow" event with enter set to 1 before it returns the title.
     * The number of events therefore follows how often the base sheet asks for the title.
     */
    override fun getTitleText(): String {
        val params = MapUtils.newMap()
        params["enter"] = 1
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, "login_enter_flow", params)
        return getString(R.string.login_register_alibaba)
    }

    override fun getHintText(): String = getString(R.string.please_enter_your_cellphone)

    override fun getSubmitButtonText(): String = getString(R.string.accept_and_receive_code)

    override fun isLoginFlow(): Boolean = true

    override fun openConfirmation(phoneNumber: String?, tempToken: String?) {
        // With no activity nothing is shown, but the dismiss below still runs.
        activity?.supportFragmentManager?.let { manager ->
            val confirmation = ConfirmationOtpBottomSheet()
            confirmation.arguments = bundleOf(
                "phone" to phoneNumber,
                "temp_token_otp_key" to tempToken,
                "complete-profile" to completeProfile
            )
            confirmation.show(manager, confirmation.tag)
        }
        dismiss()
    }

    override fun onDismissRequested() {
        // Only a logged-in user is dismissed here, unlike the phone-edit sheet.
        if (FileUtils.isLoggedIn(false)) dismiss()
    }
}
