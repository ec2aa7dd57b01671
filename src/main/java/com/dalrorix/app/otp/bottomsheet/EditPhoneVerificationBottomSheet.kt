package com.dalrorix.app.otp.bottomsheet

import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.helper.retrofit.service.OtpService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call

/**
 * Asks a signed-in user for the code sent to the new number ("phone", with the send's temp token);
 * a right code makes it the account's number: the server moves the account to it and answers its
 * session, which is kept, and the stored profile takes the number, the rest of it unchanged.
 */
class EditPhoneVerificationBottomSheet : ConfirmationOtpBottomSheet() {

    override fun verify(service: OtpService, code: String): Call<LoginResponse> = service.confirmPhone(
        mapOf("phone" to AppDatabase.getInstance().userDao().getUser()?.phone.orEmpty(), "newPhone" to arguments?.getString("phone").orEmpty(),
            "tempToken" to arguments?.getString("temp_token_otp_key").orEmpty(), "code" to code)
    )

    override fun signIn(result: LoginResponse.Result) {
        val number = arguments?.getString("phone").orEmpty()
        val dao = AppDatabase.getInstance().userDao()
        val user = dao.getUser() ?: return
        UserAccountManager.saveToken(UserAccountManager.instance, number, result)
        dao.insert(user.apply { phone = number })
        if (isAdded) dismiss()
    }
}
