package com.dalrorix.app.otp.bottomsheet

import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.useraccountmanager.UserAccountManager

/**
 * Asks a signed-in user for the code sent to the new number ("phone", with the send's temp token);
 * a right code makes it the user's number: the session it is answered with is kept and the stored
 * profile takes the number, the rest of it unchanged.
 */
class EditPhoneVerificationBottomSheet : ConfirmationOtpBottomSheet() {

    override fun signIn(result: LoginResponse.Result) {
        val number = arguments?.getString("phone").orEmpty()
        val dao = AppDatabase.getInstance().userDao()
        val user = dao.getUser() ?: return
        UserAccountManager.saveToken(UserAccountManager.instance, number, result)
        dao.insert(user.apply { phone = number })
        if (isAdded) dismiss()
    }
}
