/*
 * Bottom sheet for signing in or registering with a cellphone number, shown only to signed-out
 * users, with username login allowed. Each call to getTitle records a login-opened analytics
 * event. After a code is sent, it opens ConfirmationOtpBottomSheet with the phone, the temporary
 * token and the complete-profile flag, then closes itself.
 */
package com.dalrorix.app.otp.bottomsheet

import androidx.core.os.bundleOf
import com.dalrorix.app.analytics.tracking.LoginAnalytics
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class OtpLoginBottomSheet : BaseOtpLoginBottomSheet() {

    // Nothing to log in to when the user is already signed in
    override fun showPermission() {
        if (NetworkUtils.isLoggedIn())
            dismiss()
    }

    override fun getButtonText(): String = getString(R.string.accept_and_receive_code)

    override fun getTitle(): String {
        // The event fires on every call to getTitle, so the number of events depends on how often
        // the title is requested.
        LoginAnalytics.TrackingSession.trackLoginOpened()
        return getString(R.string.login_register_alibaba)
    }

    override fun getDescription(): String = getString(R.string.please_enter_your_cellphone)

    override fun handleOnSucceedVerificationCode(cellPhone: String, tempToken: String?) {
        // The label is needed because inside the inner run "this" is the new sheet. show needs the
        // fragment manager, and isCompleteProfile has to be read from this sheet.
        activity?.supportFragmentManager?.run manager@{
            ConfirmationOtpBottomSheet().run {
                arguments = bundleOf(
                    "phone" to cellPhone,
                    "temp_token_otp_key" to tempToken,
                    "complete-profile" to this@OtpLoginBottomSheet.isCompleteProfile()
                )
                show(this@manager, tag)
            }
        }
        dismiss()
    }

    override fun isLoginWithUsernameEnable(): Boolean {
        return true
    }
}
