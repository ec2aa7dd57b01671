package com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet

import androidx.core.os.bundleOf
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import ir.jalvetix.R

/** The email sheet's send: a code sent to the pending address opens its code sheet; a failure unlocks the form and shows why. */
class EditEmailObserver(private val sheet: EditEmailBottomSheet) : ResultCallback<OTPInvocationResponse.Result> {

    override fun onSuccess(data: OTPInvocationResponse.Result?) {
        sheet.activity?.supportFragmentManager?.let {
            EditEmailVerificationBottomSheet().apply {
                arguments = bundleOf("email" to sheet.pendingText, "temp_token_otp_key" to data?.tempToken)
            }.show(it, null)
        }
        sheet.dismiss()
    }

    override fun onError(e: Exception?, message: String?) {
        sheet.resetLoadingState()
        sheet.binding.emailInput.error = if (message.isNullOrEmpty()) sheet.getString(R.string.false_service) else message
    }
}
