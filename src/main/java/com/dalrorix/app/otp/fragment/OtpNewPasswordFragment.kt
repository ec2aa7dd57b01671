/*
 * Shows a full-screen dialog where a user who arrived through a one-time-code flow sets a password
 * to finish registering. The arguments supply a temporary token, a phone number and a
 * complete-profile flag. Pressing register validates the password, locks the button and sends a
 * register request through the view model. A successful reply starts a token request. The HTTP
 * status of that reply decides the next step: store the session and load the profile, hand off to
 * a login or account-selection sheet, or show an error. Failure paths end in handleServiceError,
 * which unlocks the button and shows a snackbar.
 */
package com.dalrorix.app.otp.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentOtpNewPasswordBinding
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.HttpStatusCode
import com.dalrorix.app.global.enums.OtpType
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.analytics.PurchaseEventType
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.helper.retrofit.model.otp.CredentialsRequestModel
import com.dalrorix.app.helper.retrofit.model.otp.OtpRequestModel
import com.dalrorix.app.helper.retrofit.model.otp.OtpTokenModel
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpModel
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpRequest
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.otp.dialog.OtpDialog
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.otp.viewmodel.OtpNewPasswordViewModel
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class OtpNewPasswordFragment : DialogFragment() {

    /**
     * The view model is scoped to this fragment, so the register, token and profile LiveData live
     * only as long as this dialog's ViewModelStore.
     */
    private val viewModel: OtpNewPasswordViewModel by lazy {
        ViewModelProviders.of(this).get(OtpNewPasswordViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen, title-less theme makes the dialog cover the whole screen instead of
        // floating.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned first because every setup call below reaches the views through
        // it. Both observers are registered before any request can be sent, so no reply is missed.
        binding = FragmentOtpNewPasswordBinding.inflate(inflater, container, false)
        binding.fragment = this
        WindowUtils.setupWindow(binding.root)
        binding.toolbar.closeButton.setImageResource(R.drawable.ic_close_black_24dp)
        readBundle()
        setupRegisterByOtpObserver()
        setupGetOtpObserver()
        setButtonText()
        setPasswordTextWatcher()
        setupData()
        setOnClick()

        return binding.root
    }

    /**
     * Arguments are required: if they are null, tempToken and cellPhoneNumber stay uninitialized
     * and the first read of either throws.
     */
    private fun readBundle() {
        arguments?.apply {
            tempToken = getString("temp_token_otp_key", "")
            cellPhoneNumber = getString("phone", "")
            // Bundle.getBoolean returns false when the key is missing, which overrides the field's
            // default of true.
            requireCompleteProfile = getBoolean("complete-profile")
        }
    }

    /**
     * A null model is reported as a connection failure. A failed model shows its error message, or
     * false_service when that message is null.
     */
    private fun setupRegisterByOtpObserver() {
        viewModel.registerByOtpResponse.observe(viewLifecycleOwner, CallbackObserver(object :
            ResultCallback<RegisterByOtpModel?> {
            override fun onSuccess(model: RegisterByOtpModel?) {
                if (model == null) {
                    handleServiceError(getString(R.string.failed_connection))
                } else {
                    if (model.isSuccess) {
                        // Success does not end the flow: the token request that follows decides
                        // whether the user is logged in or routed elsewhere.
                        requestOtpToken(model.result.message)
                    } else {
                        val message = model.error.message ?: getString(R.string.false_service)
                        handleServiceError(message)
                    }
                }
            }

            override fun onError(throwable: Exception?, message: String?) {
                disableLoading()
                val messageLocal = message ?: getString(R.string.failed_message)
                handleServiceError(messageLocal)
            }
        }))
    }

    /**
     * Unlike the register observer, an empty message here also falls back to failed_message.
     */
    private fun setupGetOtpObserver() {
        viewModel.otpTokenResponse.observe(viewLifecycleOwner, CallbackObserver(object :
            ResultCallback<OtpTokenModel> {
            override fun onSuccess(otpTokenResponse: OtpTokenModel) {
                handleOnSuccessGetTokenService(otpTokenResponse, cellPhoneNumber)
            }

            override fun onError(throwable: Exception?, message: String?) {
                disableLoading()
                val errorMessage = if (message.isNullOrEmpty()) {
                    getString(R.string.failed_message)
                } else {
                    message
                }
                handleServiceError(errorMessage)
            }
        }))
    }


    /**
     * The reply's status code is matched against the HttpStatusCode values. For example, 409
     * closes this dialog and opens the email-selection sheet with the same temp token, and 400
     * opens the login sheet instead.
     */
    private fun handleOnSuccessGetTokenService(
        otpTokenResponse: OtpTokenModel,
        phoneNumber: String
    ) {
        val httpStatusCode = otpTokenResponse.statusCode
        when (httpStatusCode) {
            HttpStatusCode.STATUS_CODE_200.code -> {
                // A 200 without a result is treated as a connection failure, not as success.
                val accessToken = otpTokenResponse.loginResponse?.result
                if (accessToken != null) {
                    // The account is kept under the phone number with the session's token, not
                    // with the typed password.
                    setupUserProfile(accessToken, phoneNumber, tempToken)
                    // Registration analytics fire only after the token has been saved.
                    handleSucceedRegisterByOtp()
                } else {
                    handleServiceError(getString(R.string.failed_connection))
                }
            }
            HttpStatusCode.STATUS_CODE_400.code -> {
                // The login sheet receives the phone and the profile flag but not the temp token.
                openOtpLoginBottomSheet(phoneNumber)
            }
            HttpStatusCode.STATUS_CODE_404.code -> {
                handleServiceError(otpTokenResponse.message ?: getString(R.string.failed_message))
            }
            HttpStatusCode.STATUS_CODE_409.code -> {
                openAssignAccountToPhoneNumberBottomSheet(phoneNumber, tempToken)
            }
            else -> {
                disableLoading()
                handleServiceError(otpTokenResponse.message ?: getString(R.string.failed_message))
            }
        }
    }

    /**
     * Logs two registration events, one to each provider, with no extra parameters.
     */
    private fun handleSucceedRegisterByOtp(){
        AnalyticsTracker.logEvent(AnalyticsProvider.WEB_ENGAGE,"User Registered",null)
        AnalyticsTracker.logEvent(AnalyticsProvider.METRIX,PurchaseEventType.RegistrationEvents.REGISTRATION,null)
    }

    /**
     * The sheet is shown on the activity's fragment manager, so it does not depend on this dialog.
     * This dialog is dismissed even when no activity is attached and nothing is shown.
     */
    private fun openOtpLoginBottomSheet(phoneNumber: String) {
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.let {
            val fragmentOtpLoginBottomSheet = OtpLoginBottomSheet()
            val bundle = bundleOf(
                "phone" to phoneNumber,
                "complete-profile" to requireCompleteProfile
            )
            fragmentOtpLoginBottomSheet.arguments = bundle
            fragmentOtpLoginBottomSheet.show(it, fragmentOtpLoginBottomSheet.tag)
        }
        dialog?.dismiss()
    }

    /**
     * This dialog closes first, and the selection sheet is then opened with the temp token so the
     * flow can continue there.
     */
    private fun openAssignAccountToPhoneNumberBottomSheet(phoneNumber: String, otpToken: String) {
        dialog?.dismiss()
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.let {
            val fragment = OtpPrimaryEmailSelectionFragment()
            val bundle = bundleOf(
                "temp_token_otp_key" to otpToken,
                "phone" to phoneNumber,
                "complete-profile" to requireCompleteProfile
            )
            fragment.arguments = bundle
            fragment.show(it, fragment.tag)
        }
    }

    /**
     * Saves the token under the phone number, then starts the profile load. The dialog closes only
     * when a profile arrives.
     */
    private fun setupUserProfile(result: LoginResponse.Result, username: String, userPass: String) {
        val credentialsModel = CredentialsRequestModel(username, userPass)
        UserAccountManager.saveToken(UserAccountManager.instance, credentialsModel.username, result)
        setupProfileService()
    }

    private fun setupProfileService() {
        // The profile-data stream carries an error text: a non-empty value is shown as a snackbar,
        // and null or empty values are ignored.
        viewModel.getProfileData().observe(this, CallbackObserver(object : ResultCallback<String?> {
            override fun onSuccess(vp: String?) {
                if (!vp.isNullOrEmpty()) {
                    disableLoading()
                    handleServiceError(vp)
                }
            }

            override fun onError(tr: Exception?, message: String?) {
                handleServiceError(message ?: getString(R.string.failed_message))
            }
        }))

        // userProfile is LiveData, so a value set by loadProfile before the observer below is
        // attached is still delivered once it becomes active.
        viewModel.loadProfile()
        viewModel.userProfile.observe(this, Observer<UserProfile> { userProfile: UserProfile? ->
            if (userProfile != null) {
                handleDialogDismissal(requireCompleteProfile)
            }
        })
    }

    /**
     * When the flag is true, the dialog closes and navigation moves to the auth destination. When
     * it is false, the dialog only closes.
     */
    private fun handleDialogDismissal(requireCompleteProfile: Boolean) {
        if (requireCompleteProfile) {
            dialog?.dismiss()
            findNavController().navigate(R.id.auth)
        } else if (!requireCompleteProfile) {
            dialog?.dismiss()
        }
    }

    /**
     * The request body is built from the tempToken and cellPhoneNumber fields with the
     * PHONE_NUMBER OTP type label. The reply arrives through the otpTokenResponse observer.
     */
    private fun requestOtpToken(phoneNumber: String) {
        return viewModel.requestOtpToken(
            getOtpTokenRequestBody(
                tempToken,
                OtpType.PHONE_NUMBER,
                cellPhoneNumber
            )
        )
    }

    private fun getOtpTokenRequestBody(
        otpToken: String,
        otpType: OtpType,
        phoneNumber: String
    ): OtpRequestModel {
        return OtpRequestModel(otpToken, otpType.label, phoneNumber)
    }

    /**
     * Unlocking the button first lets the user retry after any error path.
     */
    private fun handleServiceError(message: String) {
        disableLoading()
        ViewUtils.showSnackBar(
            binding.coordinatorLayout,
            binding.root,
            message
        )
    }

    private fun setButtonText() {
        binding.register.btn.setText(R.string.register_in_alibaba)
    }

    /**
     * Validates on every keystroke: invalid text shows the validator's message and the invalid
     * background, and valid text clears the error.
     */
    private fun setPasswordTextWatcher() {
        val etPasswordTextWatcher: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val emailValidator = CityValidator
                val validateState = emailValidator.validate(s.toString())
                binding.textInputLayoutPassword.error =
                    if (!validateState.isValid) validateState.message else null
                binding.passwordInput.background =
                    ViewUtils.getInputBackground(validateState.isValid)
            }

            override fun afterTextChanged(s: Editable) {}
        }
        binding.passwordInput.addTextChangedListener(etPasswordTextWatcher)
    }

    private fun setupData() {
        binding.toolbar.title.text = getString(R.string.define_password)
        binding.toolbar.closeButton.setImageResource(R.drawable.ic_close_black_24dp)
    }

    private fun setOnClick() {
        binding.toolbar.closeButton.setOnClickListener { openCloseDialog() }
        binding.register.btn.setOnClickListener { register() }
    }

    /**
     * The lambda given to OtpDialog dismisses this fragment's dialog. Nothing closes until the
     * user acts on the confirmation dialog.
     */
    private fun openCloseDialog() {
        context?.let {
            val closeDialog = OtpDialog(it) { dialog?.dismiss() }.create()
            closeDialog.show()
        }
    }

    /**
     * Restores the idle state: the button is enabled and the progress bar is hidden.
     */
    private fun disableLoading() {
        binding.passwordInput.isEnabled = true
        binding.register.btn.isEnabled = true
        binding.register.progressBar.visibility = View.GONE
        ViewUtils.setButtonEnabled(binding.register.btn, true)
    }

    /**
     * Locks the button and shows progress while a request is in flight. The password field stays
     * editable.
     */
    private fun enableLoading() {
        binding.passwordInput.isEnabled = true
        binding.register.btn.isEnabled = false
        binding.register.progressBar.visibility = View.VISIBLE
        ViewUtils.setButtonEnabled(binding.register.btn, false)
    }

    /**
     * Invalid input sends nothing. isValidInputs has already shown the reason on the input layout.
     */
    private fun register() {
        if (isValidInputs()) {
            hideKeyboard()
            enableLoading()
            callRegisterByOtp(tempToken, cellPhoneNumber, getPassword())
        }
    }

    private fun getPassword(): String {
        return binding.passwordInput.text.toString()
    }

    /**
     * The error is set to the validator's message whether or not the input is valid. The result is
     * the validator's isValid flag.
     */
    private fun isValidInputs(): Boolean {
        val emailValidator = CityValidator
        val validateState = emailValidator.validate(binding.passwordInput.text.toString())
        binding.textInputLayoutPassword.apply {
            this.error = validateState.message
        }
        binding.passwordInput.background = ViewUtils.getInputBackground(validateState.isValid)
        if (!validateState.isValid) return false
        return validateState.isValid
    }

    /**
     * The keyboard is hidden only when the activity has a focused view whose window token can be
     * used.
     */
    private fun hideKeyboard() {
        activity?.currentFocus?.let { currentFocus ->
            val inputManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * The typed password goes only into this request. The reply is handled by the
     * registerByOtpResponse observer.
     */
    private fun callRegisterByOtp(
        tempToken: String,
        cellPhoneNumber: String,
        password: String
    ) {
        val registerByOtpRequest = RegisterByOtpRequest(tempToken, cellPhoneNumber, password)
        viewModel.registerByOtp(registerByOtpRequest)
    }

    /**
     * These fields are set in onCreateView and readBundle. requireCompleteProfile keeps its
     * default of true only when arguments are null.
     */
    private lateinit var binding: FragmentOtpNewPasswordBinding
    private lateinit var tempToken: String
    private lateinit var cellPhoneNumber: String
    private var requireCompleteProfile: Boolean = true
}
