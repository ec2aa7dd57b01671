/*
 * Bottom sheet that asks a signed-out user for an email address and hands it to the login sheet.
 * When the view is created, it closes at once for a signed-in user. It then inflates the binding,
 * wires the watcher and the click handler, and fills the field from the "username" argument. The
 * button is active only while the field is non-empty. Tapping it trims and validates the text. A
 * valid address disables the button, opens OtpLoginBottomSheet with the email and a
 * "come-from-email" flag, and dismisses this sheet.
 */
package com.dalrorix.app.otp.bottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalrorix.app.databinding.BottomSheetOtpEmailBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class OtpEmailBottomSheet : BaseBottomSheet() {

    /**
     * Assigned in onCreateView, and every helper reads it, so the calls at 71-74 must stay after
     * the inflate.
     */
    private lateinit var binding: BottomSheetOtpEmailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dismissing here does not stop creation: the view is still inflated and returned.
        checkLogin()

        binding = BottomSheetOtpEmailBinding.inflate(inflater, container, false).apply {
            // Exposes this sheet to the layout's data binding under the name handler.
            handler = this@OtpEmailBottomSheet
        }
        setButtonText()
        setupTextWatcher()
        setClickListener()
        preFilledEmail()
        (dialog as BottomSheetDialog).window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // This runs after the prefill has already fired the watcher, so even a prefilled address
        // leaves the button inactive until the text changes.
        ViewUtils.setButtonActive(binding.send.btn as Button, false)
        binding.emailInput.requestFocus()
        return binding.root
    }

    private fun preFilledEmail() {
        arguments?.run {
            // A missing "username" key gives an empty field; with no arguments at all, the field
            // is left as inflated.
            binding.emailInput.setText(getString("username") ?: "")
        }
    }

    private fun checkLogin() {
        if (NetworkUtils.isLoggedIn())
            dismiss()
    }

    private fun setClickListener() {
        binding.send.btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendEmail()
            }
        })
    }

    private fun setButtonText() {
        binding.send.btn.setText(R.string.ok)
    }

    private fun setupTextWatcher() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing, but method must be implemented
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing, but method must be implemented
            }

            override fun afterTextChanged(s: Editable) {
                updateButtonLogin()
            }
        }

        binding.emailInput.addTextChangedListener(watcher)
    }

    /**
     * Closes this sheet and opens the login sheet with no arguments, so it carries neither an
     * email nor the from-email flag.
     */
    fun signUp() {
        dismiss()

        activity?.supportFragmentManager?.let {
            OtpLoginBottomSheet()
                .also { sheet ->
                    sheet.show(it, sheet.tag)
                }
        }
    }

    private fun updateButtonLogin() {
        // Only emptiness is checked here; the address format is checked only on tap, in
        // emailValidation.
        ViewUtils.setButtonActive(binding.send.btn as Button, binding.emailInput.text.toString().isNotEmpty())
    }

    private fun send(email: String) {
        // Turning the button off and showing the progress bar first stops a second tap from
        // opening another login sheet.
        disableButton()
        activity?.supportFragmentManager?.run {
            OtpLoginBottomSheet().apply {
                arguments = bundleOf(
                    "username" to email,
                    "come-from-email" to true
                )
            }.also {
                it.show(this, it.tag)
            }
        }
        dismiss()
    }


    private fun emailValidation(email: String) {
        val validationResult = CityValidator.EmailValidator.validateEmail(email)
        if (validationResult.isValid) {
            binding.textInputLayoutEmail.error = null
        } else {
            binding.textInputLayoutEmail.error = validationResult.message
        }
        binding.textInputLayoutEmail.error = validationResult.message
        // The input background follows the result too, so an invalid address is marked both by the
        // layout error and by the field's background.
        binding.emailInput.background = ViewUtils.getInputBackground(validationResult.isValid)
        if (validationResult.isValid) {
            send(email)
        }
    }

    private fun disableButton() {
        binding.send.btn.isEnabled = false
        binding.send.progressBar.visibility = View.VISIBLE
        ViewUtils.setButtonActive(binding.send.btn as Button, false)
    }

    fun sendEmail() {
        // Trimming keeps leading and trailing spaces away from both the validator and the email
        // passed on to the login sheet.
        emailValidation(binding.emailInput.text.toString().trim())
    }
}
