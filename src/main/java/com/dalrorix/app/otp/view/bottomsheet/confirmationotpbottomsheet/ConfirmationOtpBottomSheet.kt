/*
 * Confirms a phone OTP, then logs in with the confirmed temp token and routes the user by the HTTP
 * status of each reply. requestOtp sends the code through AuthApi into the view model's
 * otpRepository. observeConfirmResult reacts to a 200 by calling sendVerification, which triggers
 * loginRequest. observeLoginResult hands each login reply to observeResult, which saves a session
 * or opens another sheet. tempToken is shared state: every confirm and login request reads it, and
 * a successful resend replaces it. The observe methods register on viewLifecycleOwner, so they
 * need the sheet's view to exist.
 */
package com.dalrorix.app.otp.view.bottomsheet.confirmationotpbottomsheet

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.HttpStatusCode
import com.dalrorix.app.global.repository.enums.OtpType
import com.dalrorix.app.helper.retrofit.model.otp.ConfirmOtpModel
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.otp.view.fragment.otpnewpassword.OtpNewPasswordFragment
import com.dalrorix.app.otp.view.fragment.otpprimaryemailselection.OtpPrimaryEmailSelectionFragment

import api.AuthApi
import auth.LoginState
import base.BaseOtpBottomSheet
import bundle.BundleHelper
import callback.ResultCallback
import core.Analytics
import core.Injector
import di.DependencyRegistry
import helper.ContextHelper
import ir.jalvetix.R
import network.ApiClient
import observer.ResultObserver
import observers.SheetObserver
import otpmodel.ConfirmOtpRequest
import otpmodel.OtpLoginRequest
import otpmodel.OtpLoginResult
import otpmodel.ResendOtpRequest
import otpmodel.ResendOtpResult
import otprepository.ConfirmOtpCallback
import otpviewmodel.ConfirmationOtpViewModel
import otpviewmodel.UserDataCallback
import prefs.Preferences
import recovery.RecoveryHelpBottomSheet
import session.SessionManager
import session.SessionStorage
import sessionmodel.LoginSession
import tracking.AnalyticsProvider

/**
 * Open so subclasses can replace sendVerification and navigateToLogin; most other overrides are
 * final.
 */
open class ConfirmationOtpBottomSheet : BaseOtpBottomSheet() {

    /**
     * Stays true only when there are no arguments; with arguments, a missing "complete-profile"
     * key reads as false. Every sheet this one opens receives it.
     */
    var completeProfile = true

    /**
     * Scoped to this sheet through ViewModelProvider(this) and created on first read; viewModel()
     * is the accessor the rest of the class uses.
     */
    val viewModelLazy: Lazy<ConfirmationOtpViewModel> =
        lazy { ViewModelProvider(this@ConfirmationOtpBottomSheet).get(ConfirmationOtpViewModel::class.java) }
    val sessionManager: Lazy<SessionManager> =
        Injector.inject(SessionManager::class.java)

    init {
        Injector.inject(SessionStorage::class.java)
    }

    /**
     * Resolved once, under a lock, from the root scope of the container's registry. The cast fails
     * with ClassCastException if that registry is not a DependencyRegistry.
     */
    val preferences: Lazy<Preferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            (Injector.getContainer(this).registry as DependencyRegistry)
                .getRootScope()
                .get<Preferences>(null, Preferences::class, null)
        }

    fun viewModel(): ConfirmationOtpViewModel = this.viewModelLazy.value

    /**
     * Phone number changes have no effect here; requests keep using username.
     */
    final override fun onPhoneNumberUpdated(cellPhoneNumber: String) {
    }

    final override fun readArguments() {
        super.readArguments()
        arguments?.let {
            completeProfile = it.getBoolean("complete-profile")
        }
    }

    final override fun showLoading() {
        binding().loadingView.visibility = View.VISIBLE
    }

    /**
     * The request carries the entered code, the current tempToken, the phone-number OTP label and
     * username. The call goes straight to AuthApi, and its reply is passed to ConfirmOtpCallback
     * with the view model's otpRepository.
     */
    final override fun requestOtp(otp: String) {
        val viewModel = viewModel()
        val request = ConfirmOtpRequest(
            otp,
            tempToken,
            OtpType.PHONE_NUMBER.label,
            username
        )
        val repository = viewModel.otpRepository
        ApiClient.getInstance().create(AuthApi::class.java).confirmOtp(request).enqueue(ConfirmOtpCallback(repository))
    }

    /**
     * The resend timer starts and the analytics event is logged as soon as the request is
     * triggered, before any reply arrives.
     */
    final override fun resendOtp() {
        val viewModel = viewModel()
        val username = username
        val request = ResendOtpRequest(username)
        viewModel.resendRequest.trigger(request)

        startResendTimer()
        val params = mutableMapOf<String, Any>()
        params["isResendCalled"] = 1
        Analytics.logEvent(AnalyticsProvider.FIREBASE, "login_resend_otp", params)
    }

    final override fun observeResendResult(cellPhoneNumber: String) {
        // Loading is hidden before the status is checked; a null response ends there with no
        // message.
        viewModel().resendResult.observe(
            viewLifecycleOwner,
            ResultObserver(object : ResultCallback {
                override fun onSuccess(response: Any?) {
                    response as ResendOtpResult?
                    hideLoading()
                    response?.let {
                        when (it.statusCode) {
                            // A 400 closes the sheet without showing any message.
                            HttpStatusCode.STATUS_CODE_400.code -> dismiss()
                            HttpStatusCode.STATUS_CODE_429.code -> {
                                val message = it.body?.error?.message ?: getString(R.string.false_service)
                                showError(message)
                            }
                            HttpStatusCode.STATUS_CODE_200.code -> {
                                // A 200 without a result counts as a connection failure.
                                if (it.body?.result == null) {
                                    val message = getString(R.string.failed_connection)
                                    showError(message)
                                } else if (it.body?.isSuccess()!!) {
                                    // The new token replaces tempToken, so the next confirm
                                    // request uses it. A successful body without a token still
                                    // shows an error.
                                    it.body?.result?.tempToken?.let { token -> tempToken = token }
                                        ?: showError(it.body?.error?.message ?: getString(R.string.false_service))
                                } else {
                                    val message = it.body?.error?.message ?: getString(R.string.false_service)
                                    showError(message)
                                }
                            }
                            else -> {
                                // Unlisted codes fall back to the reply's top-level message, not
                                // the body error.
                                val message = it.message ?: getString(R.string.failed_message)
                                showError(message)
                            }
                        }
                    }
                }

                override fun onError(exception: String?) {
                    hideLoading()
                    // A null or empty exception text is replaced by failed_message.
                    val message = if (exception.isNullOrEmpty()) getString(R.string.failed_message) else exception
                    showError(message)
                }
            })
        )
    }

    final override fun observeConfirmResult(otpType: OtpType, cellPhoneNumber: String) {
        super.observeConfirmResult(otpType, cellPhoneNumber)
        viewModel().confirmResult.observe(
            viewLifecycleOwner,
            ResultObserver(object : ResultCallback {
                override fun onSuccess(response: Any?) {
                    response as ConfirmOtpModel
                    // On 200, loading stays visible while the login request runs; every other
                    // status hides it and shows the reply's message.
                    if (response.statusCode == HttpStatusCode.STATUS_CODE_200.code) {
                        sendVerification(otpType = otpType)
                    } else {
                        hideLoading()
                        val message = response.message ?: getString(R.string.failed_message)
                        showError(message)
                    }
                }

                override fun onError(exception: String?) {
                    hideLoading()
                    val message = if (exception.isNullOrEmpty()) getString(R.string.failed_message) else exception
                    showError(message)
                }
            })
        )
    }

    final override fun observeLoginResult(otpType: OtpType, cellPhoneNumber: String) {
        super.observeLoginResult(otpType, cellPhoneNumber)
        viewModel().loginResult.observe(
            viewLifecycleOwner,
            ResultObserver(object : ResultCallback {
                override fun onSuccess(response: Any?) {
                    response as OtpLoginResult
                    // Success replies are cast to OtpLoginResult and routed by status in
                    // observeResult.
                    observeResult(response = response, cellPhoneNumber = cellPhoneNumber)
                }

                override fun onError(exception: String?) {
                    hideLoading()
                    val message = if (exception.isNullOrEmpty()) getString(R.string.failed_message) else exception
                    showError(message)
                }
            })
        )
    }

    /**
     * Picks the next step from the login reply's status code; only the 200 branch changes login
     * state.
     */
    private fun observeResult(
        response: OtpLoginResult,
        cellPhoneNumber: String
    ) {
        when (response.statusCode) {
            HttpStatusCode.STATUS_CODE_200.code -> {
                response.body?.result?.let {
                    // For example, a result with tokenType "Bearer" and expiresIn 3600 becomes a
                    // session holding username, the current tempToken, that type and access token,
                    // and 3600 as an Int.
                    val loginModel = LoginSession(
                        username,
                        tempToken,
                        it.tokenType,
                        it.accessToken,
                        it.expiresIn.toInt()
                    )

                    sessionManager.value.storage.save(loginModel)

                    // The value from ContextHelper is stored under key 263 in preferences.
                    preferences.value.store.put(263, ContextHelper.getContextValue(context))

                    // User data and user info are requested here, and the sheet observes both
                    // results. The user info call, like requestOtp, goes straight through AuthApi
                    // into the view model's repository.
                    viewModel().loadUserData().observe(this, ResultObserver(UserDataCallback(this)))
                    val userInfoRepository = viewModel().userInfoRepository
                    ApiClient.getInstance().create(AuthApi::class.java).getUserInfo()
                        .enqueue(userinfo.UserInfoCallback(userInfoRepository))
                    viewModel().userInfoRepository.userInfo.observe(this, SheetObserver(7, this))

                    LoginState.setLoggedIn(true)

                    val params = mutableMapOf<String, Any>()
                    params["method"] = "OTP"
                    Analytics.logEvent(AnalyticsProvider.FIREBASE, "login_method", params)
                } ?: run {
                    val message = getString(R.string.failed_connection)
                    showError(message)
                }
            }
            HttpStatusCode.STATUS_CODE_400.code -> {
                // Opens a fresh login sheet that gets the number under "phone". The sheet
                // dismisses even when there is no activity to open it.
                activity?.let { fnm ->
                    fnm.supportFragmentManager?.let { fm ->
                        val dialogFragment = OtpLoginBottomSheet()
                        dialogFragment.arguments = BundleHelper.of(
                            "phone" to cellPhoneNumber,
                            "complete-profile" to completeProfile
                        )
                        dialogFragment.show(fm, dialogFragment.tag)
                    }
                }
                dismiss()
            }
            // The new-password screen opens before the sheet dismisses, using the same temp token.
            HttpStatusCode.STATUS_CODE_404.code -> {
                navigateToOtpNewPassword()
                dismiss()
            }
            // Unlike 400 and 404, this branch does not call dismiss();
            // navigateToPrimaryEmailSelection closes the dialog itself.
            HttpStatusCode.STATUS_CODE_409.code -> {
                navigateToPrimaryEmailSelection(cellPhoneNumber)
            }
            HttpStatusCode.STATUS_CODE_429.code -> {
                // Loading is not hidden for 429; only the body error message, or false_service, is
                // shown.
                response.body?.error?.message?.let {
                    showError(it)
                } ?: run {
                    showError(getString(R.string.false_service))
                }
            }
            else -> {
                // Only this fallback hides loading before showing the error.
                hideLoading()
                val message = response.message ?: getString(R.string.failed_message)
                showError(message)
            }
        }
    }

    /**
     * Passes the login sheet the value under "username", while the 400 branch of observeResult
     * passes it under "phone".
     */
    override fun navigateToLogin() {
        activity?.let { fnm ->
            fnm.supportFragmentManager?.let { fm ->
                val dialogFragment = OtpLoginBottomSheet()
                dialogFragment.arguments = BundleHelper.of(
                    "username" to username,
                    "complete-profile" to completeProfile
                )
                dialogFragment.show(fm, dialogFragment.tag)
            }
        }
        dismiss()
    }

    /**
     * The new sheet gets username under "phone". Closing this sheet is left to the caller.
     */
    private fun navigateToOtpNewPassword() {
        activity?.let { fnm ->
            fnm.supportFragmentManager?.let { fm ->
                val dialogFragment = OtpNewPasswordFragment()
                dialogFragment.arguments = BundleHelper.of(
                    "temp_token_otp_key" to tempToken,
                    "phone" to username,
                    "complete-profile" to completeProfile
                )
                dialogFragment.show(fm, dialogFragment.tag)
            }
        }
    }

    private fun navigateToPrimaryEmailSelection(cellPhoneNumber: String) {
        // tempToken is copied before dialog?.dismiss(), and that copy goes into the new sheet's
        // arguments.
        val tempToken = tempToken
        dialog?.dismiss()
        activity?.let { fnm ->
            fnm.supportFragmentManager?.let { fm ->
                val dialogFragment = OtpPrimaryEmailSelectionFragment()
                dialogFragment.arguments = BundleHelper.of(
                    "temp_token_otp_key" to tempToken,
                    "phone" to cellPhoneNumber,
                    "complete-profile" to completeProfile
                )
                dialogFragment.show(fm, dialogFragment.tag)
            }
        }
    }

    /**
     * Opens recovery help for the current username, then closes this sheet even when no activity
     * was found.
     */
    final override fun showRecoveryHelp() {
        activity?.let { fnm ->
            fnm.supportFragmentManager?.let { fm ->
                val dialogFragment = RecoveryHelpBottomSheet()
                dialogFragment.arguments = BundleHelper.of(
                    "username" to username
                )

                dialogFragment.show(fm, dialogFragment.tag)
            }
        }
        dismiss()
    }

    /**
     * Reuses the tempToken that was just confirmed; the reply arrives through loginResult, which
     * observeLoginResult watches.
     */
    open fun sendVerification(otpType: OtpType) {
        val viewModel = viewModel()
        val request = OtpLoginRequest(
            tempToken,
            otpType.label,
            username
        )
        viewModel.loginRequest.trigger(request)
    }

    /**
     * A valid code hides loading and then submits. An invalid code shows
     * error_message_code_caption through setErrorMessage with the flag set to true.
     */
    final override fun onConfirmClicked() {
        if (isCodeValid()) {
            this.hideLoading()
            this.submitCode()
        } else {
            val message = getString(R.string.error_message_code_caption)
            setErrorMessage(message, true)
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
