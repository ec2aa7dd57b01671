/*
 * Bottom sheet that lets a signed-in user enter a new cellphone number. It supplies the shared OTP
 * sheet's button, title and description, and turns off the username option. Once a code is sent,
 * it opens EditPhoneVerificationBottomSheet with the number, the temporary token and the
 * complete-profile flag, then closes itself.
 */
package com.dalrorix.app.otp.bottomsheet

import androidx.core.os.bundleOf
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class EditPhoneNumberBottomSheet : BaseOtpLoginBottomSheet() {

    // Editing the phone number only makes sense for a signed-in user
    override fun showPermission() {
        if (!NetworkUtils.isLoggedIn())
            dismiss()
    }

    override fun getButtonText(): String = getString(R.string.accept_and_receive_code)

    override fun getTitle(): String = getString(R.string.edit_add_phone_number)

    override fun getDescription(): String = getString(R.string.please_enter_your_cellphone)

    override fun handleOnSucceedVerificationCode(cellPhone: String, tempToken: String?) {
        // If the sheet has no activity, no verification sheet is shown, but the dismiss below
        // still runs, so the flow simply ends.
        activity?.supportFragmentManager?.run {
            EditPhoneVerificationBottomSheet().apply {
                arguments = bundleOf(
                    "phone" to cellPhone,
                    "temp_token_otp_key" to tempToken,
                    "complete-profile" to isCompleteProfile()
                )
            }.also {
                it.show(this, it.tag)
            }
        }
        dismiss()
    }

    override fun isLoginWithUsernameEnable(): Boolean {
        return false
    }
}
