package com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.otp.viewmodel.EditEmailViewModel
import com.dalrorix.app.utils.ViewUtils

/**
 * The submit of the email sheet ([id] names the sheet's action): a well-formed address is kept as
 * the sheet's pending one and a code is sent to it, the form locked meanwhile; another is refused
 * under the field.
 */
class EditEmailClickListener(private val id: Int, private val sheet: EditEmailBottomSheet) : View.OnClickListener {

    override fun onClick(v: View?) {
        val binding = sheet.binding
        val email = binding.emailInput.text.toString().trim()
        val check = CityValidator.EmailValidator.validateEmail(email)
        binding.emailInput.error = check.message
        if (!check.isValid) return
        sheet.pendingText = email
        binding.submitLayout.progress.visibility = View.VISIBLE
        binding.emailInput.isEnabled = false
        ViewUtils.setButtonEnabled(binding.submitLayout.button, false)
        ViewModelProvider(sheet)[EditEmailViewModel::class.java].sendCode(email)
    }
}
