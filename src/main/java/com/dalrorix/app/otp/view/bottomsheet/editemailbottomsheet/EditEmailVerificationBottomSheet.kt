/*
 * Confirms a new email for the stored user. The typed code, the user's phone, the email and the
 * temp token from the arguments go to the server in one call. Only a successful answer writes the
 * email into the stored profile before the sheet closes. The base class supplies the form, and
 * showError unlocks it with a message on any failure.
 */
package com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet

import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import com.dalrorix.app.helper.retrofit.service.OtpService
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response

/**
 * Asks a signed-in user for the code sent to the new email ("email", with the send's temp token);
 * a right code makes it the account's email, and the stored profile takes it.
 */
class EditEmailVerificationBottomSheet : OtpBottomSheetBase() {

    private val email: String get() = arguments?.getString("email").orEmpty()

    override fun getTitle(): String = getString(R.string.enter_verification_code)

    override fun getDescription(): String = getString(R.string.verification_code_sent_to, email)

    override fun getButtonText(): String = getString(R.string.confirm_code)

    override fun submit(text: String) {
        val dao = AppDatabase.getInstance().userDao()
        // With no stored user there is no phone to send, so this case gets the same error as an
        // empty code.
        val user = dao.getUser()
        if (text.isEmpty() || user == null) {
            showError(getString(R.string.error_message_code_caption))
            return
        }
        showLoading()
        // Read here, while the sheet is attached; the answer may arrive after it is detached, when
        // getString would throw.
        val emailChanged = getString(R.string.email_changed)
        val body = mapOf("phone" to user.phone.orEmpty(), "email" to email,
            "tempToken" to arguments?.getString("temp_token_otp_key").orEmpty(), "code" to text)
        RetrofitClient.getInstance().create(OtpService::class.java).confirmEmail(body)
            .enqueue(object : ApiCallback<OTPInvocationResponse>() {
                override fun onResponse(call: Call<OTPInvocationResponse>, response: Response<OTPInvocationResponse>, message: String) {
                    // Any non-2xx status counts as failure; a successful answer's body is not
                    // checked.
                    if (!response.isSuccessful) return showError(message)
                    dao.insert(user.apply { this.email = this@EditEmailVerificationBottomSheet.email })
                    ViewUtils.showToast(emailChanged)
                    if (isAdded) dismiss()
                }

                override fun onFailure(call: Call<OTPInvocationResponse>, t: Throwable, message: String) = showError(message)
            })
    }
}
