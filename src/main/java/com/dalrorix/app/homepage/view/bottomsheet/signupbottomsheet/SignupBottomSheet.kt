/*
 * Builds the sign-up bottom sheet with email, password and phone fields, a rules checkbox, and a
 * submit button that starts with false passed to setEnabledState. Each field gets a text watcher
 * that receives this sheet. updateSubmitButton passes true to setEnabledState only when all three
 * fields hold text. Both the button and the Done key on the password field lead to submitForm.
 * That method normalizes and validates the input, marks each field, and only when everything is
 * valid and the checkbox is ticked builds a RegisterRequestModel. It then observes the
 * performSignup result through SignupObserver, and hideProgress restores the button. The companion
 * helpers read the lateinit binding, so they work only after onCreateView.
 */
package com.dalrorix.app.homepage.view.bottomsheet.signupbottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import auth.AuthService
import base.BaseBottomSheet
import com.dalrorix.app.global.repository.model.RegisterRequestModel
import databinding.BottomSheetSignupBinding
import events.EventObserver
import ir.jalvetix.R
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import signup.EmailTextWatcher
import signup.PasswordTextWatcher
import signup.PhoneTextWatcher
import signup.SignupObserver
import signup.SignupViewModel
import store.SessionStore
import store.UserStore
import utils.ConfigHelper
import utils.PriceFormatter
import utils.TextFormatter
import validation.BusInputValidator
import views.EditTextUtils
import views.ViewStateUtils

class SignupBottomSheet : BaseBottomSheet() {

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Lengths are taken from the raw text, so a field holding only spaces counts as filled.
         * For example, lengths 5, 0 and 4 give false, because the password is empty.
         */
        @JvmStatic
        fun updateSubmitButton(sheet: SignupBottomSheet) {

            val textLength1 = EditTextUtils.textLength(sheet.bottomSheetSignupBinding.email)
            val textLength2 = EditTextUtils.textLength(sheet.bottomSheetSignupBinding.password)
            val textLength3 = EditTextUtils.textLength(sheet.bottomSheetSignupBinding.phone)

            PriceFormatter.setEnabledState(
                sheet.bottomSheetSignupBinding.viewContinue.submit,
                textLength1 > 0 && textLength2 > 0 && textLength3 > 0
            )
        }

        /**
         * Reverses the three button changes made just before the signup request in submitForm.
         */
        @JvmStatic
        fun hideProgress(sheet: SignupBottomSheet) {
            sheet.bottomSheetSignupBinding.viewContinue.submit.isEnabled = true
            sheet.bottomSheetSignupBinding.viewContinue.pb.visibility = View.GONE
            PriceFormatter.setEnabledState(sheet.bottomSheetSignupBinding.viewContinue.submit, true)
        }
    }

    /**
     * Resolved through Koin's fragment viewModel delegate on first access.
     */
    private val viewModel: SignupViewModel by viewModel()

    private val userStore: UserStore by inject(UserStore::class.java)
    private val sessionStore: SessionStore by inject(SessionStore::class.java)
    /**
     * SYNCHRONIZED lazy lets only one thread resolve the AuthService from Koin, and every later
     * access reuses that instance.
     */
    private val authService: AuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AuthService>()
    }
    lateinit var bottomSheetSignupBinding: BottomSheetSignupBinding
    // *** bottom sheet lifecycle functions ***

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (ConfigHelper.isBottomSheetDragEnabled(false)) {
            P0()
        }
        // attachToParent is false; the fragment framework attaches the returned root.
        bottomSheetSignupBinding = BottomSheetSignupBinding.inflate(
            inflater,
            container,
            false
        )


        // changing button text
        bottomSheetSignupBinding.viewContinue.submit.setText(R.string.be_member_alibaba)

        // add watcher
        bottomSheetSignupBinding.password.addTextChangedListener(PasswordTextWatcher(this))
        bottomSheetSignupBinding.phone.addTextChangedListener(PhoneTextWatcher(this))
        bottomSheetSignupBinding.email.addTextChangedListener(EmailTextWatcher(this))


        // submit listener
        bottomSheetSignupBinding.viewContinue.submit.setOnClickListener { submitForm() }

        // on edit action for password
        bottomSheetSignupBinding.password.setOnEditorActionListener { view, actionId, keyEvent ->
            var isHandled = false
            // Only IME_ACTION_DONE submits and consumes the action. Any other action returns
            // false, so default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForm()
                isHandled = true
            }
            isHandled
        }

        // change input mode when the keyboard opens
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)


        // disable submit button
        PriceFormatter.setEnabledState(bottomSheetSignupBinding.viewContinue.submit, false)


        return bottomSheetSignupBinding.root
    }

    // *** listener functions*** //
    fun submitForm() {

        // format email
        bottomSheetSignupBinding.email.setText(TextFormatter.format(bottomSheetSignupBinding.email.text.toString().trim()))

        // The email field has already been rewritten with the formatted, trimmed text, so
        // validation and the request both use that normalized value.
        val emailValidationResult =
            BusInputValidator.validateEmail(bottomSheetSignupBinding.email.text.toString().trim())

        // Phone is validated as typed, but the request below sends a trimmed copy.
        val phoneValidationResult =
            BusInputValidator.validatePhone(bottomSheetSignupBinding.phone.text.toString())

        // The password is not trimmed, so leading or trailing spaces are validated and sent
        // exactly as typed.
        val passwordValidationResult =
            BusInputValidator.validatePassword(bottomSheetSignupBinding.password.text.toString())

        //user input validation
        bottomSheetSignupBinding.emailLayout.setError(emailValidationResult.message)
        bottomSheetSignupBinding.phoneLayout.setError(phoneValidationResult.message)
        // All three errors are set before any early return, so every invalid field shows its
        // message together.
        bottomSheetSignupBinding.passwordLayout.setError(passwordValidationResult.message)

        //user input validation
        ViewStateUtils.setValidity(emailValidationResult.isValid, bottomSheetSignupBinding.email)
        ViewStateUtils.setValidity(phoneValidationResult.isValid, bottomSheetSignupBinding.phone)
        ViewStateUtils.setValidity(passwordValidationResult.isValid, bottomSheetSignupBinding.password)

        // not accept rules
        if ((passwordValidationResult.isValid && emailValidationResult.isValid && phoneValidationResult.isValid) && !bottomSheetSignupBinding.checkbox.isChecked) {
            // Reached when every field is valid but the rules are unaccepted: a toast is shown and
            // no request is sent. If any field is invalid, neither branch runs and only the field
            // errors appear.
            PriceFormatter.showToast(getString(R.string.accept_rules_error))
            return
        }

        // Because this repeats the validity check, the request is sent only when all three fields
        // are valid and the checkbox is ticked.
        if ((passwordValidationResult.isValid && emailValidationResult.isValid && phoneValidationResult.isValid) && bottomSheetSignupBinding.checkbox.isChecked) {

            // hide soft keyboard
            val view = activity?.currentFocus
            // The keyboard is hidden only when the activity has a focused view whose window token
            // can be passed.
            if (view != null) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }

            // This constant fills sendConfirmationEmail, so every request built here sets it to
            // true.
            val sendCouponByEmail = true

            val email = bottomSheetSignupBinding.email.text.toString().trim()
            val password = bottomSheetSignupBinding.password.text.toString()
            val phone = bottomSheetSignupBinding.phone.text.toString().trim()


            // Disabling the button and showing pb before the request blocks a second tap while the
            // call is in flight; hideProgress undoes this.
            bottomSheetSignupBinding.viewContinue.submit.isEnabled = false
            bottomSheetSignupBinding.viewContinue.pb.visibility = View.VISIBLE
            PriceFormatter.setEnabledState(bottomSheetSignupBinding.viewContinue.submit, false)

            val registerData = RegisterRequestModel()
            registerData.email = (email)
            registerData.password = (password)
            // The form has a single password field, so confirmPassword is filled with the same
            // value.
            registerData.confirmPassword = (password)
            registerData.phone = (phone)
            registerData.sendConfirmationEmail = sendCouponByEmail


            // The returned LiveData is observed with this fragment as lifecycle owner, and each
            // emission reaches SignupObserver wrapped in an EventObserver.
            viewModel.performSignup(registerData).observe(this, EventObserver(SignupObserver(this)))
        }

    }

}
