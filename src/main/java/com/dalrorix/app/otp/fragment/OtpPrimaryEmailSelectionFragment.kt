/*
 * Shows a full-screen dialog during phone OTP login where the user picks a primary email from the
 * accounts linked to their phone number, or says none of them is theirs. onCreateView reads the
 * arguments and asks the view model for the linked accounts. Its observer then builds a radio
 * list, or shows an empty state with a retry button. Submitting an owned email calls
 * setPrimaryEmail, and its success requests an OTP token. The token response's status code picks
 * the next step: 200 saves the login and loads the profile, 400 opens a bottom sheet, 404 opens
 * the new-password dialog, and 409 reloads the list. tempToken, cellPhoneNumber and
 * requireCompleteProfile come from the arguments, are sent with the requests and are passed on to
 * the next screens under the same keys.
 */
package com.dalrorix.app.otp.fragment

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.radiobutton.MaterialRadioButton
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.analytics.PurchaseEventType
import com.dalrorix.app.analytics.tracking.LoginAnalytics
import com.dalrorix.app.tracking.core.TrackingProvider
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.FragmentOtpPrimaryEmailSelectionBinding
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.HttpStatusCode
import com.dalrorix.app.global.enums.OtpType
import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.retrofit.model.otp.CredentialsRequestModel
import com.dalrorix.app.helper.retrofit.model.otp.OtpRequestModel
import com.dalrorix.app.helper.retrofit.model.otp.OtpTokenModel
import com.dalrorix.app.helper.retrofit.model.otp.RelatedAccountModel
import com.dalrorix.app.helper.retrofit.model.otp.TempTokenRequestModel
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.otp.dialog.OtpDialog
import com.dalrorix.app.otp.viewmodel.OtpPrimaryEmailSelectionViewModel
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class OtpPrimaryEmailSelectionFragment : DialogFragment() {

    lateinit var binding: FragmentOtpPrimaryEmailSelectionBinding
    /**
     * Created lazily and scoped to this fragment; its first use is the related-account request
     * made while the view is being created.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[OtpPrimaryEmailSelectionViewModel::class.java] }
    private var tempToken: String? = null
    private var cellPhoneNumber: String? = null
    private var email: String? = null
    private var regularFont: Typeface? = null
    private var boldFont: Typeface? = null
    /**
     * readBundle overwrites this whenever arguments exist, and Bundle.getBoolean gives false if
     * the key is missing, so the default true holds only when there are no arguments.
     */
    var requireCompleteProfile = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setup runs only while the fragment has no view yet. binding must be inflated before the
        // calls below, since each of them touches it.
        if (view == null) {
            regularFont = ResourcesCompat.getFont(context!!, R.font.iran_sans_regular)
            boldFont = ResourcesCompat.getFont(context!!, R.font.iran_sans_bold)
            binding = FragmentOtpPrimaryEmailSelectionBinding.inflate(inflater, container, false)

            readBundle()
            setButtonText()
            fetchRelatedAccount()
            setupToolbar()
            WindowUtils.setupWindow(binding.root)
            setupObservers()
        }
        return binding.root
    }

    private fun readBundle() {
        arguments?.let {
            // These keys match the ones written into the arguments of OtpNewPasswordFragment and
            // OtpLoginBottomSheet further down.
            tempToken = it.getString("temp_token_otp_key")
            cellPhoneNumber = it.getString("phone")
            requireCompleteProfile = it.getBoolean("complete-profile")
        }
    }

    private fun setButtonText() {
        binding.submit.button.setText(R.string.accept_and_continue)
    }

    private fun fetchRelatedAccount() {
        // The loader stays up until the relatedAccountResponse observer hides it, on success or
        // through the error handler.
        setLoadingVisibility(View.VISIBLE)
        viewModel.fetchRelatedAccount(TempTokenRequestModel(cellPhoneNumber, tempToken))
    }

    private fun setupObservers() {
        viewModel.relatedAccountResponse.observe(this, CallbackObserver(object :
            ResultCallback<RelatedAccountModel> {

            override fun onSuccess(data: RelatedAccountModel?) {
                setLoadingVisibility(View.GONE)
                // A null result shows the empty state with a retry that repeats the request. A
                // non-null result whose isSuccess is false matches neither branch, so the loader
                // is hidden and nothing else changes.
                when {
                    data?.result == null -> {
                        val message = getString(R.string.failed_connection)
                        handleFetchRelatedAccountServiceError(message) {
                            fetchRelatedAccount()
                        }
                    }
                    data.isSuccess() -> {
                        createEmailsList(data)
                    }
                }
            }

            override fun onError(e: Exception?, message: String?) {
                val messageResult = message ?: getString(R.string.failed_message)
                handleFetchRelatedAccountServiceError(messageResult) {
                    fetchRelatedAccount()
                }
            }
        }))

        // A saved primary email is followed at once by an OTP token request for the phone-number
        // type. The submit spinner stays on until that token response arrives.
        viewModel.primaryEmailResponse.observe(this, CallbackObserver(object : ResultCallback<String> {
            override fun onSuccess(data: String?) {
                viewModel.requestOtpToken(
                    OtpRequestModel(
                        tempToken,
                        OtpType.PHONE_NUMBER.label,
                        cellPhoneNumber
                    )
                )
            }
            override fun onError(e: Exception?, message: String?) {
                setSubmitLoadingVisibility(false)
                ViewUtils.showSnackBar(binding.contentLayout, binding.root,  message ?: getString(R.string.failed_response))
            }
        }))

        // Unlike the other observers, this one is bound to the view's lifecycle rather than the
        // fragment's.
        viewModel.otpTokenResponse.observe(viewLifecycleOwner, CallbackObserver(object : ResultCallback<OtpTokenModel> {
            override fun onSuccess(otpTokenResponse: OtpTokenModel) {
                handleOnSuccessGetTokenService(otpTokenResponse, cellPhoneNumber ?: "")
            }

            override fun onError(e: Exception?, message: String?) {
                setSubmitLoadingVisibility(false)
                val msg = when {
                    message.isNullOrEmpty() -> getString(R.string.failed_message)
                    else -> message
                }

                handleOnFalseConfirmationCode(msg)
            }
        }))
    }

    /**
     * Picks the next step from the token response's status code. The cellPhoneNumber parameter
     * shadows the field and is an empty string when the field is null.
     */
    private fun handleOnSuccessGetTokenService(otpTokenResponse: OtpTokenModel, cellPhoneNumber: String) {
        when {
            otpTokenResponse.statusCode == HttpStatusCode.STATUS_CODE_200.code -> {
                handleTokenSucceedStatus(otpTokenResponse)
            }
            otpTokenResponse.statusCode == HttpStatusCode.STATUS_CODE_400.code -> {
                openOtpLoginBottomSheet(cellPhoneNumber)
            }
            otpTokenResponse.statusCode == HttpStatusCode.STATUS_CODE_404.code -> {
                openNewPasswordFragment()
            }
            // A 409 reloads the linked accounts. createEmailsList then rebuilds the radio list, so
            // the user chooses again.
            otpTokenResponse.statusCode == HttpStatusCode.STATUS_CODE_409.code -> {
                setSubmitLoadingVisibility(false)
                fetchRelatedAccount()
            }
            else -> {
                // Any other code hides the page loader and the submit spinner, and shows the
                // server message or a generic failure text.
                ViewUtils.setVisible(binding.loadingLayout.loadingLayout, false)
                setSubmitLoadingVisibility(false)
                val msg = otpTokenResponse.message ?: getString(R.string.failed_message)
                handleOnFalseConfirmationCode(msg)
            }
        }
    }

    private fun openOtpLoginBottomSheet(cellPhoneNumber: String) {
        // If there is no activity, nothing is shown, but this dialog is still dismissed below.
        activity?.supportFragmentManager?.let {
            OtpLoginBottomSheet()
                .apply {
                    arguments = bundleOf(
                        "phone" to cellPhoneNumber,
                        "complete-profile" to requireCompleteProfile
                    )
                    show(it, tag)
                }
        }
        dialog?.dismiss()
    }

    private fun openNewPasswordFragment() {
        // Passes on the temp token, phone and profile flag under the keys readBundle uses. This
        // path is reached both from a 404 and from the "not my email" choice.
        activity?.supportFragmentManager?.let {
            OtpNewPasswordFragment()
                .apply {
                    arguments = bundleOf(
                        "temp_token_otp_key" to tempToken,
                        "phone" to cellPhoneNumber,
                        "complete-profile" to requireCompleteProfile
                    )
                    show(it, tag)
                }
        }
        dialog?.dismiss()
    }

    private fun handleTokenSucceedStatus(otpTokenResponse: OtpTokenModel) {
        // A 200 without a login result counts as a connection failure, and the user stays on this
        // screen.
        when (val result = otpTokenResponse.loginResponse?.result) {
            null -> {
                val message = getString(R.string.failed_connection)
                handleOnFalseConfirmationCode(message)
            }
            else -> {
                setupUserProfile(result, cellPhoneNumber ?: "", tempToken ?: "")
            }
        }
    }

    private fun setupUserProfile(result: LoginResponse.Result, username: String, userPass: String) {
        // The account is kept under the phone number with the session's token. A missing value
        // becomes an empty string.
        with(CredentialsRequestModel(username, userPass)) {
            // The token is saved for the account named by the phone number. The temp token only
            // goes into the credentials object and is not passed to saveToken.
            UserAccountManager.saveToken(UserAccountManager.instance, this.username, result)
        }
        setupProfileService()
    }

    private fun setupProfileService() {
        // The observer on profileMessage is registered before fetchUserProfile is called, so a
        // message from that fetch can reach it. A non-empty message is shown as a snackbar; errors
        // are ignored.
        viewModel.profileMessage.observe(this, CallbackObserver(object : ResultCallback<String> {
            override fun onSuccess(data: String?) {
                when {
                    !data.isNullOrEmpty() -> {
                        ViewUtils.setVisible(binding.loadingLayout.loadingLayout, false)
                        handleOnFalseConfirmationCode(data)
                    }
                }
            }

            override fun onError(e: Exception?, message: String?) {

            }
        }))

        viewModel.fetchUserProfile()
        // A non-null profile logs a successful login and closes the dialog. A null profile leaves
        // the dialog open.
        viewModel.userProfile.observe(this, {
            if (it != null) {
                AnalyticsTracker.logEvent(
                    TrackingProvider.AnalyticsProvider.METRIX,
                    PurchaseEventType.RegistrationEvents.Login.SUCCESS,
                    null
                )
                handleRequireCompleteProfile(requireCompleteProfile)
            }
        })
    }

    private fun handleRequireCompleteProfile(requireCompleteProfile: Boolean) {
        // Closes the dialog and shows a success toast; the flag passed in does not change this.
        dialog?.dismiss()
        ViewUtils.showToast(getString(R.string.login_success))
    }

    private fun handleOnFalseConfirmationCode(errorMessage: String) {
        ViewUtils.showSnackBar(binding.contentLayout, binding.root, errorMessage)
    }

    private fun setSubmitLoadingVisibility(visibility: Boolean) {
        with(binding.submit) {
            // true shows the spinner and disables the button, which blocks double submits; false
            // does the reverse.
            progressBar.visibility = if (visibility) View.VISIBLE else View.GONE
            ViewUtils.setEnabled(button, visibility.not())
        }
    }

    private fun setLoadingVisibility(visibility: Int) {
        // The list layout is made visible in both states. The error handler hides it again after
        // calling this.
        binding.emailListLayout.visibility = View.VISIBLE
        binding.loadingLayout.loadingLayout.visibility = visibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.closeIcon.setOnClickListener {
            openCloseDialog()
        }

        binding.submit.button.setOnClickListener {
            when {
                // RadioGroup reports -1 when no button is checked.
                binding.radioGroup.checkedRadioButtonId == -1 -> {
                    ViewUtils.showSnackBar(
                        binding.contentLayout,
                        binding.root,
                        getString(R.string.select_an_email)
                    )
                }
                else -> {
                    setSubmitLoadingVisibility(true)
                    // The get operator picks a child by position, not by id. This works because
                    // addRadioButton gives each button an id equal to its position. Example: two
                    // emails get ids 0 and 1, and the not-owned option gets id 2, which is child
                    // 2.
                    with(
                        binding.radioGroup[binding.radioGroup.checkedRadioButtonId] as RadioButton
                    ) {
                        // The not-owned option skips saving an email and opens the new-password
                        // step.
                        if (this.tag == NOT_OWNED_EMAIL) {
                            openNewPasswordFragment()
                            LoginAnalytics.trackPrimaryEmailSelected(false)
                        } else {
                            // The button's label is the email address itself, so it is sent as-is
                            // with the temp token and phone.
                            email = this.text.toString()
                            viewModel.setPrimaryEmail(email, tempToken, cellPhoneNumber)
                            LoginAnalytics.trackPrimaryEmailSelected(true)
                        }
                    }
                }
            }

        }
    }

    private fun openCloseDialog() {
        context?.let {
            // Asks for confirmation before leaving; only its positive action dismisses this
            // dialog.
            OtpDialog(
                it,
                getString(R.string.exit_primary_email_register_description),
                getString(R.string.back_define_primary_email)
            ) {
                dialog?.dismiss()
            }.build().show()
        }
    }

    private fun createEmailsList(response: RelatedAccountModel?) {
        // The listener is removed and the check cleared before the old buttons go. This keeps a
        // rebuild, such as after a 409, from firing the bold-font listener on removed children.
        binding.radioGroup.setOnCheckedChangeListener(null)
        binding.radioGroup.clearCheck()
        binding.radioGroup.removeAllViews()
        var id = 0
        response?.result?.emails?.let { emails ->
            id = emails.size
            emails.forEachIndexed { index, emailItem ->
                addRadioButton(emailItem, index)
            }
        }

        addRadioButton(getString(R.string.email_is_not_owned_by_the_user), id, true)
        // The newly checked button turns bold. Each button's own listener sets it back to regular
        // when it is unchecked.
        binding.radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            (radioGroup?.let { it[i] } as RadioButton).typeface = boldFont
        }
    }

    private fun addRadioButton(
        email: String?,
        index: Int,
        notOwned: Boolean = false
    ) {
        // Each button's text colour, padding and regular font are set here. Owned emails get an
        // empty tag, so only the last option matches NOT_OWNED_EMAIL.
        val radioButton = MaterialRadioButton(context!!).apply {
            setTextColor(ContextCompat.getColor(this@OtpPrimaryEmailSelectionFragment.context!!, R.color.taupe))
            id = (index)
            this.text = email
            tag = if (notOwned) NOT_OWNED_EMAIL else ""
            setPadding(0, 0, ViewUtils.dp(16), 0)
            typeface = regularFont
        }
        binding.radioGroup.addView(radioButton)
        // The layout params exist only after addView. The RadioGroup provides margin-capable
        // params, so the cast holds.
        val params = radioButton.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, ViewUtils.dp(20), 0)
        params.height = ViewUtils.dp(60)
        radioButton.setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked)
                button.typeface = regularFont
        }
    }

    /**
     * Replaces the list with an empty state that shows the message and a retry button. Retry hides
     * the empty state and runs block, which here always repeats fetchRelatedAccount.
     */
    private fun handleFetchRelatedAccountServiceError(
        message: String,
        block: (() -> Unit)? = null
    ) {
        setLoadingVisibility(View.GONE)
        binding.emptyState.emptyTitle.text = message
        binding.emptyState.emptyCta.text = getString(R.string.retry)
        binding.emptyState.emptyImage.setImageResource(R.drawable.ic_empty_travel)
        binding.emptyState.emptyState.visibility = View.VISIBLE
        binding.emailListLayout.visibility = View.GONE
        binding.emptyState.emptyCta.setOnClickListener {
            binding.emptyState.emptyState.visibility = View.GONE
            block?.invoke()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            title.text = getString(R.string.primary_email_title)
            closeIcon.apply {
                setImageResource(R.drawable.ic_close_black_24dp)
                // MULTIPLY with black tints the close icon black.
                setColorFilter(
                    ContextCompat.getColor(
                        this@OtpPrimaryEmailSelectionFragment.context!!,
                        R.color.black
                    ), PorterDuff.Mode.MULTIPLY
                )
            }
        }
    }

    companion object {
        /**
         * Tag marking the radio button for an email that does not belong to the user. The submit
         * handler compares against it.
         */
        val NOT_OWNED_EMAIL = "notOwnedEmail"
    }

}
