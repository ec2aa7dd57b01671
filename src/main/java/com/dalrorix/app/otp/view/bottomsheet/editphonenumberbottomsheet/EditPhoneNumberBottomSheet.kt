/*
 * Configures the shared OTP phone sheet for editing or adding a phone number outside the login
 * flow. Its openConfirmation opens a phone confirmation sheet with the entered data and then
 * dismisses itself.
 */
package com.dalrorix.app.otp.view.bottomsheet.editphonenumberbottomsheet

import androidx.core.os.bundleOf
import editphone.PhoneConfirmationBottomSheet
import ir.jalvetix.R
import utils.FileUtils
import otp.BaseOtpBottomSheet

class EditPhoneNumberBottomSheet : BaseOtpBottomSheet() {
    override fun getTitleText(): String = getString(R.string.edit_add_phone_number)

    override fun getHintText(): String = getString(R.string.please_enter_your_cellphone)

    override fun getSubmitButtonText(): String = getString(R.string.accept_and_receive_code)

    override fun isLoginFlow(): Boolean = false

    /**
     * The confirmation sheet carries the phone and temp token onward, and completeProfile is read
     * from this sheet.
     */
    override fun openConfirmation(phoneNumber: String?, tempToken: String?) {
        // Without an activity no confirmation sheet opens, but this sheet is still dismissed
        // below.
        activity?.supportFragmentManager?.let { manager ->
            val confirmation = PhoneConfirmationBottomSheet()
            confirmation.arguments = bundleOf(
                "phone" to phoneNumber,
                "temp_token_otp_key" to tempToken,
                "complete-profile" to this@EditPhoneNumberBottomSheet.completeProfile
            )
            confirmation.show(manager, confirmation.tag)
        }
        dismiss()
    }

    override fun onDismissRequested() {
        // Dismisses only a user who is not logged in, the reverse of the login sheet's rule.
        if (!FileUtils.isLoggedIn(false)) dismiss()
    }
}
