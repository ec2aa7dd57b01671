/*
 * Full-screen dialog that loads a list of emails for a phone number. On first view creation it
 * reads the token, phone and profile flag from its arguments, asks the view model for the emails
 * and shows a spinner. The view model answers through three events: an error swaps the content for
 * a retry layout, success hides the spinner, and navigation opens the new-password dialog with the
 * same three arguments and closes this one. Radio buttons built by addEmailOption record the
 * checked address in selectedEmail.
 */
package com.dalrorix.app.otp.view.fragment.otpprimaryemailselection

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.radiobutton.MaterialRadioButton
import com.dalrorix.app.otp.view.fragment.otpnewpassword.OtpNewPasswordFragment
import core.OtpService
import databinding.FragmentOtpPrimaryEmailSelectionBinding
import emailselection.OtpPrimaryEmailSelectionViewModel
import event.EventObserver
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import request.FetchEmailsRequest
import service.ActionService
import service.SessionService
import util.PriceFormatter

class OtpPrimaryEmailSelectionFragment : DialogFragment() {
    /**
     * Created on first access and scoped to this fragment's ViewModelStore, so the same instance
     * survives configuration changes.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this)[OtpPrimaryEmailSelectionViewModel::class.java]
    }

    private val koinService: OtpService by inject()

    /**
     * Holds the text of the last radio button that became checked; stays null until the user
     * checks one.
     */
    private var selectedEmail: String? = null
    private var boldFont: Typeface? = null
    private var regularFont: Typeface? = null

    private lateinit var binding: FragmentOtpPrimaryEmailSelectionBinding
    private var temporaryToken: String? = null
    private var phone: String? = null
    /**
     * Stays true when no arguments are passed, but becomes false if arguments exist without the
     * complete-profile key, because Bundle.getBoolean falls back to false.
     */
    private var completeProfile: Boolean = true
    private val sessionService: SessionService by KoinJavaComponent.inject(SessionService::class.java)
    private val action: ActionService by KoinJavaComponent.inject(ActionService::class.java)


    private fun getBinding(): FragmentOtpPrimaryEmailSelectionBinding = binding
    private fun getViewModel(): OtpPrimaryEmailSelectionViewModel = viewModel

    companion object {
        // Constants for default values
        private const val DEFAULT_VALUE: Int = 0

        // Shows the error state with a retry action
        private fun showErrorState(
            fragment: OtpPrimaryEmailSelectionFragment,
            message: String,
            clickHandler: () -> Unit
        ) {
            // setProgressVisibility must run first because it re-shows content and hides the error
            // layout; the lines after it invert that so only the error layout stays visible.
            with(fragment) {
                setProgressVisibility(View.GONE)
                getBinding().errorLayout.message.text = message
                getBinding().errorLayout.actionButton.text = getString(ir.jalvetix.R.string.retry)
                getBinding().errorLayout.image.setImageResource(ir.jalvetix.R.drawable.empty_state_travel)
                getBinding().errorLayout.container.visibility = View.VISIBLE
                getBinding().content.visibility = View.GONE
                getBinding().errorLayout.actionButton.setOnClickListener { clickHandler() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding().toolbar.closeButton.setOnClickListener { dismiss() }
        // The accept button re-sends the same email request rather than submitting the checked
        // address.
        getBinding().acceptButtonLayout.button.setOnClickListener { fetchEmails() }
    }

    private fun addEmailOption(emailId: Int, email: String, isNotOwned: Boolean) {
        val emailRadioButton = MaterialRadioButton(requireContext())
        emailRadioButton.setTextColor(ContextCompat.getColor(requireContext(), ir.jalvetix.R.color.gray_600))
        emailRadioButton.id = emailId
        emailRadioButton.text = email
        // The tag marks addresses flagged as not owned; the others get an empty tag.
        emailRadioButton.tag = if (isNotOwned) "notOwnedEmail" else ""
        emailRadioButton.setPadding(DEFAULT_VALUE, DEFAULT_VALUE, PriceFormatter.dpToPx(16), DEFAULT_VALUE)
        emailRadioButton.typeface = regularFont
        getBinding().emailsRadioGroup.addView(emailRadioButton)
        // The radio group assigns layoutParams during addView, so this cast only works after the
        // button has been added.
        val params = emailRadioButton.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, PriceFormatter.dpToPx(20), DEFAULT_VALUE)
        params.height = PriceFormatter.dpToPx(60)
        // Only the transition to checked updates selectedEmail; unchecking leaves the previous
        // value in place.
        emailRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) selectedEmail = buttonView.text.toString()
        }
    }

    private fun fetchEmails() {
        setProgressVisibility(View.VISIBLE)
        // The third request field is always null here; phone and token come from the arguments
        // read in onCreateView.
        getViewModel().fetchEmails(FetchEmailsRequest(phone, temporaryToken, null))
    }

    private fun navigateToNewPassword() {
        // If the fragment has no activity, the next dialog is skipped, but this dialog is still
        // dismissed below.
        activity?.supportFragmentManager?.let {
            val fragment = OtpNewPasswordFragment().apply {
                arguments = bundleOf(
                    "temp_token_otp_key" to temporaryToken,
                    "phone" to phone,
                    "complete-profile" to completeProfile,
                )
            }
            fragment.show(it, fragment.tag)
        }
        dialog?.dismiss()
    }

    private fun showSnackbar(message: String) {
        PriceFormatter.showSnackbar(getBinding().snackbarAnchor, getBinding().root, message)
    }

    private fun setProgressVisibility(visibility: Int) {
        // Every call resets to the content view with the error layout hidden, so a caller that
        // wants the error state must change visibility afterwards.
        getBinding().content.visibility = View.VISIBLE
        getBinding().errorLayout.container.visibility = View.GONE
        getBinding().loadingLayout.progress.visibility = visibility
    }

    private fun setButtonLoading(loading: Boolean) {
        getBinding().acceptButtonLayout.progress.visibility = if (loading) View.VISIBLE else View.GONE
        // Passes !loading, so the button is enabled only while no spinner is showing.
        PriceFormatter.setViewEnabled(getBinding().acceptButtonLayout.button, !loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title full-screen theme makes the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built only once and reused afterwards
        if (view == null) {
            regularFont = ResourcesCompat.getFont(requireContext(), ir.jalvetix.R.font.iran_sans_regular)
            boldFont = ResourcesCompat.getFont(requireContext(), ir.jalvetix.R.font.iran_sans_bold)
            binding = DataBindingUtil.inflate(
                inflater,
                ir.jalvetix.R.layout.fragment_otp_primary_email_selection,
                container,
                false
            )
            // Arguments are read before fetchEmails below, so the first request already carries
            // the phone and token.
            arguments?.let {
                temporaryToken = it.getString("temp_token_otp_key")
                phone = it.getString("phone")
                completeProfile = it.getBoolean("complete-profile")
            }
            getBinding().acceptButtonLayout.button.setText(ir.jalvetix.R.string.accept_and_continue)
            fetchEmails()
            getBinding().toolbar.title.text = getString(ir.jalvetix.R.string.primary_email_title)
            getBinding().toolbar.closeButton.setImageResource(ir.jalvetix.R.drawable.ic_close)
            getBinding().toolbar.closeButton.setColorFilter(
                ContextCompat.getColor(requireContext(), ir.jalvetix.R.color.gray_700),
                PorterDuff.Mode.MULTIPLY,
            )
            Logger.clearTransientBackground(getBinding().root)
            // Error and success are observed with the fragment as owner, navigation with the
            // view's lifecycle owner; the retry button set up by showErrorState resends the same
            // request.
            getViewModel().errorEvent.observe(this, EventObserver { message: String ->
                showErrorState(this, message) { fetchEmails() }
            })
            getViewModel().successEvent.observe(this, EventObserver { setProgressVisibility(View.GONE) })
            getViewModel().navigateEvent.observe(viewLifecycleOwner, EventObserver { navigateToNewPassword() })
        }
        return getBinding().root
    }
}
