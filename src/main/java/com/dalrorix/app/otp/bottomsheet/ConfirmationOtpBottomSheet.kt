package com.dalrorix.app.otp.bottomsheet

import androidx.core.os.bundleOf
import com.dalrorix.app.global.enums.HttpStatusCode
import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.OtpService
import com.dalrorix.app.otp.fragment.OtpPrimaryEmailSelectionFragment
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response

/**
 * Asks for the code sent to the "phone" argument and sends it with the send's temp token
 * ("temp_token_otp_key"); the session's token that a right code is answered with signs the user
 * in: it is kept by [UserAccountManager] and the user's profile is stored. A number that older
 * accounts name and that has no account yet is answered 409: the user picks its primary email.
 */
open class ConfirmationOtpBottomSheet : OtpBottomSheetBase() {

    private val phone: String get() = arguments?.getString("phone").orEmpty()

    override fun getTitle(): String = getString(R.string.enter_verification_code)

    override fun getDescription(): String = getString(R.string.verification_code_sent_to, phone)

    override fun getButtonText(): String = getString(R.string.confirm_code)

    override fun submit(text: String) {
        if (text.isEmpty()) {
            showError(getString(R.string.error_message_code_caption))
            return
        }
        showLoading()
        verify(RetrofitClient.getInstance().create(OtpService::class.java), text)
            .enqueue(object : ApiCallback<LoginResponse>() {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>, message: String) {
                    val result = response.body()?.result
                    when {
                        result?.accessToken != null -> signIn(result)
                        response.code() == HttpStatusCode.STATUS_CODE_409.code -> openPrimaryEmailSelection()
                        else -> showError(message)
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable, message: String) = showError(message)
            })
    }

    /** The call that exchanges the code for the session: the sign-in's. */
    protected open fun verify(service: OtpService, code: String): Call<LoginResponse> = service.verifyCode(
        mapOf("username" to phone, "tempToken" to arguments?.getString("temp_token_otp_key").orEmpty(), "code" to code)
    )

    private fun openPrimaryEmailSelection() {
        OtpPrimaryEmailSelectionFragment().apply {
            arguments = bundleOf(
                "temp_token_otp_key" to this@ConfirmationOtpBottomSheet.arguments?.getString("temp_token_otp_key"),
                "phone" to phone,
                "complete-profile" to (this@ConfirmationOtpBottomSheet.arguments?.getBoolean("complete-profile") == true)
            )
        }.show(parentFragmentManager, null)
        dismiss()
    }

    protected open fun signIn(result: LoginResponse.Result) {
        val user = phone
        UserAccountManager.saveToken(UserAccountManager.instance, user, result)
        AppDatabase.getInstance().userDao().insert(UserProfile().apply {
            phone = user
            username = user
            uunToken = result.accessToken
        })
        if (isAdded) dismiss()
    }
}
