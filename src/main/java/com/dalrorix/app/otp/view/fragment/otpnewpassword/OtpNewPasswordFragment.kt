/*
 * Shows a full-screen dialog where the user defines a password, reading the temp token, phone and
 * complete-profile flag from its arguments. The view model's loading and error LiveData are
 * watched through observers that receive this fragment. The password text watcher and the close
 * and submit listeners also get this fragment, so they can reach binding and the stored fields.
 * resetLoadingState and showError let those helpers restore the form after a request.
 */
package com.dalrorix.app.otp.view.fragment.otpnewpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import ir.jalvetix.R
import utils.PriceFormatter
import id.PasswordSubmitListener
import id.PasswordCloseListener
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import newpassword.OtpNewPasswordViewModel
import newpassword.PasswordLoadingObserver
import newpassword.PasswordErrorObserver
import newpassword.PasswordTextWatcher
import logging.Logger
import databinding.FragmentOtpNewPasswordBinding
import observers.LiveDataObserver
import session.SessionService
import auth.AuthDependency
import auth.AuthDependencyFactory

class OtpNewPasswordFragment : DialogFragment() {

    lateinit var binding: FragmentOtpNewPasswordBinding

    /**
     * Set only when arguments exist. Reading it before that throws
     * UninitializedPropertyAccessException, and the same applies to phone.
     */
    lateinit var tempTokenOtpKey: String
    lateinit var phone: String
    /**
     * Defaults to true, but any arguments bundle overrides it, and getBoolean returns false when
     * "complete-profile" is absent.
     */
    var isCompleteProfile: Boolean = true

    val viewModel: OtpNewPasswordViewModel by lazy {
        ViewModelProvider(this)[OtpNewPasswordViewModel::class.java]
    }

    val dependencyClass: Lazy<AuthDependency> =
        KoinJavaComponent.inject(AuthDependency::class.java)

    init {
        // The returned lazy holder is not kept
        KoinJavaComponent.inject(AuthDependencyFactory::class.java)
    }

    private val dependency: SessionService by inject()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be applied in onCreate, before the dialog is built, for the fullscreen
        // theme without a title bar to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentOtpNewPasswordBinding.inflate(inflater, container, false)

        Logger.logView(binding.root)
        binding.toolbar.icon.setImageResource(R.drawable.ic_close)
        // Missing keys fall back to empty strings, so whenever arguments exist, both lateinit
        // fields end up set.
        arguments?.let { safeArg: Bundle ->
            tempTokenOtpKey = safeArg.getString("temp_token_otp_key", "")
            phone = safeArg.getString("phone", "")
            isCompleteProfile = safeArg.getBoolean("complete-profile")
        }

        // Using viewLifecycleOwner ties both subscriptions to this view, so they end when the view
        // is destroyed and do not pile up if it is recreated.
        viewModel.loading.observe(
            viewLifecycleOwner,
            LiveDataObserver(PasswordLoadingObserver(this))
        )
        viewModel.error.observe(
            viewLifecycleOwner,
            LiveDataObserver(PasswordErrorObserver(this))
        )
        binding.submitLayout.button.setText(R.string.register_in_alibaba)

        binding.passwordInput.addTextChangedListener(PasswordTextWatcher(this))

        binding.toolbar.title.setText(getString(R.string.define_password))
        binding.toolbar.icon.setImageResource(R.drawable.ic_close)

        binding.toolbar.icon.setOnClickListener(PasswordCloseListener(14, this))
        binding.submitLayout.button.setOnClickListener(PasswordSubmitListener(13, this))

        return binding.root
    }

    /**
     * Undoes the loading state on the input, the button and the progress view. It needs the
     * binding made in onCreateView.
     */
    fun resetLoadingState() {
        binding.passwordInput.isEnabled = true
        binding.submitLayout.button.isEnabled = true
        binding.submitLayout.progress.visibility = View.GONE
        PriceFormatter.setButtonEnabled(binding.submitLayout.button, true)
    }

    /**
     * The form is re-enabled before the message shows, so the user can retry at once. A null error
     * is passed on unchanged.
     */
    fun showError(error: String?) {
        resetLoadingState()
        PriceFormatter.showMessage(binding.imageView, binding.root, error)
    }
}
