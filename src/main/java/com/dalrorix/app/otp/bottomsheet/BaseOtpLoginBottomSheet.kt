package com.dalrorix.app.otp.bottomsheet

import android.os.Bundle
import android.util.Patterns
import android.view.View
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import com.dalrorix.app.helper.retrofit.service.OtpService
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response

/**
 * The sheets that start a sign-in by one-time code: the user types a mobile number (or, where
 * [isLoginWithUsernameEnable], an email address as the user name; the "phone" argument, else
 * "username", fills it in), the server sends a code to it, and the number with the send's temp token goes to
 * [handleOnSucceedVerificationCode].
 */
abstract class BaseOtpLoginBottomSheet : OtpBottomSheetBase() {

    /** Closes the sheet where the user's sign-in state leaves it nothing to do. */
    abstract fun showPermission()

    abstract fun handleOnSucceedVerificationCode(cellPhone: String, tempToken: String?)

    abstract fun isLoginWithUsernameEnable(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getString("phone") ?: arguments?.getString("username"))?.let { input.setText(it) }
        showPermission()
    }

    override fun submit(text: String) {
        if (!MOBILE.matches(text) && !(isLoginWithUsernameEnable() && Patterns.EMAIL_ADDRESS.matcher(text).matches())) {
            showError(getString(R.string.please_enter_correct_mobile))
            return
        }
        showLoading()
        RetrofitClient.getInstance().create(OtpService::class.java).sendCode(mapOf("username" to text))
            .enqueue(object : ApiCallback<OTPInvocationResponse>() {
                override fun onResponse(call: Call<OTPInvocationResponse>, response: Response<OTPInvocationResponse>, message: String) {
                    val result = response.body()?.result
                    if (result != null && isAdded) handleOnSucceedVerificationCode(text, result.tempToken) else showError(message)
                }

                override fun onFailure(call: Call<OTPInvocationResponse>, t: Throwable, message: String) = showError(message)
            })
    }

    private companion object {
        val MOBILE = Regex("09\\d{9}")
    }
}
