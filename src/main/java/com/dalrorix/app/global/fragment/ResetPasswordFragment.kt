/*
 * Runs one of two steps, picked in onCreateView by whether the arguments carry a "phone" value.
 * The first instance has none: sendCode checks the user name, asks the server for a code and
 * pushes a second instance that carries the name and the returned temp token. The second
 * instance's reset sends the name, the token, the code and the new password, then shows the
 * server's message and finishes the activity. Each call locks the button through setLoading until
 * its answer arrives, and showError unlocks it.
 */
package com.dalrorix.app.global.fragment

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dalrorix.app.databinding.IncludeProgressButtonBinding
import com.dalrorix.app.global.activity.ResetPasswordActivity
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import com.dalrorix.app.helper.retrofit.response.otp.OTPResetPasswordResponse
import com.dalrorix.app.helper.retrofit.service.OtpService
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.utils.NumberUtils
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response

/**
 * The password reset, in two steps of [ResetPasswordActivity]: the user name (a mobile number or an
 * email address) is sent a one-time code; then the code with a new password sets the account's
 * password (the same fragment again, with the user name as "phone" and the send's temp token as
 * "temp_token_otp_key"). A reset the server accepts shows its message and closes the activity.
 */
class ResetPasswordFragment : Fragment() {

    /**
     * The lateinit views are set in onCreateView before any click can reach sendCode or reset.
     */
    private lateinit var usernameLayout: TextInputLayout
    private lateinit var codeLayout: TextInputLayout
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var button: IncludeProgressButtonBinding

    /**
     * A getter, so each call builds a fresh OtpService from the shared client.
     */
    private val service get() = RetrofitClient.getInstance().create(OtpService::class.java)
    /**
     * Null on the first step; the step choice, the description text and the reset body all read
     * it.
     */
    private val sentTo: String? get() = arguments?.getString("phone")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_reset_password, container, false)
        usernameLayout = root.findViewById(R.id.reset_password_username_layout)
        codeLayout = root.findViewById(R.id.reset_password_code_layout)
        passwordLayout = root.findViewById(R.id.reset_password_new_layout)
        button = IncludeProgressButtonBinding.bind(root.findViewById(R.id.reset_password_button))
        // Decided once per view; the click listener below captures it, so one instance never
        // switches steps.
        val codeStep = sentTo != null
        usernameLayout.visibility = if (codeStep) View.GONE else View.VISIBLE
        codeLayout.visibility = if (codeStep) View.VISIBLE else View.GONE
        // The code and password fields appear and disappear together.
        passwordLayout.visibility = codeLayout.visibility
        root.findViewById<TextView>(R.id.reset_password_description).text =
            if (codeStep) getString(R.string.verification_code_sent_to, sentTo) else getString(R.string.reset_password_description)
        button.button.text = getString(if (codeStep) R.string.reset_password else R.string.accept_and_receive_code)
        button.button.setOnClickListener { if (codeStep) reset() else sendCode() }
        return root
    }

    /**
     * Trims the field and passes it through NumberUtils.toLatinDigits before it is checked or
     * sent.
     */
    private fun text(layout: TextInputLayout) = NumberUtils.toLatinDigits(layout.editText?.text.toString().trim())

    private fun sendCode() {
        val username = text(usernameLayout)
        usernameLayout.error = null
        // Accepts either form: a mobile that fully matches MOBILE, or an email address.
        // "09123456789" passes the first test, while "9123456789" fails both and gets the error.
        if (!MOBILE.matches(username) && !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            usernameLayout.error = getString(R.string.please_enter_correct_mobile)
            return
        }
        setLoading(true)
        service.sendCode(mapOf("username" to username)).enqueue(object : ApiCallback<OTPInvocationResponse>() {
            override fun onResponse(call: Call<OTPInvocationResponse>, response: Response<OTPInvocationResponse>, message: String) {
                val tempToken = response.body()?.result?.tempToken
                // With no temp token there is no second step, so the server's message goes under
                // the user name field instead.
                if (tempToken == null) return showError(usernameLayout, message)
                // Unlocks this instance's button before the next instance is added, so going back
                // finds it enabled.
                setLoading(false)
                (activity as? ResetPasswordActivity)?.addFragment(ResetPasswordFragment().apply {
                    arguments = bundleOf("phone" to username, "temp_token_otp_key" to tempToken)
                })
            }

            override fun onFailure(call: Call<OTPInvocationResponse>, t: Throwable, message: String) = showError(usernameLayout, message)
        })
    }

    private fun reset() {
        val code = text(codeLayout)
        // Not trimmed, unlike the code, so the password is validated and sent exactly as typed.
        val password = passwordLayout.editText?.text.toString()
        val passwordValid = CityValidator.validate(password)
        codeLayout.error = if (code.isEmpty()) getString(R.string.error_message_code_caption) else null
        // An empty validator message becomes null, which clears the field's error.
        passwordLayout.error = passwordValid.message.ifEmpty { null }
        // Both errors are set before this check, so both fields show their problem at once.
        if (code.isEmpty() || !passwordValid.isValid) return
        setLoading(true)
        // The missing-argument cases fall back to empty strings through orEmpty.
        val body = mapOf("username" to sentTo.orEmpty(), "tempToken" to arguments?.getString("temp_token_otp_key").orEmpty(),
            "code" to code, "password" to password)
        service.resetPassword(body).enqueue(object : ApiCallback<OTPResetPasswordResponse>() {
            override fun onResponse(call: Call<OTPResetPasswordResponse>, response: Response<OTPResetPasswordResponse>, message: String) {
                val result = response.body()?.result ?: return showError(codeLayout, message)
                // requireContext and requireActivity would throw once the fragment is detached, so
                // a late answer is dropped here.
                if (!isAdded) return
                Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                requireActivity().finish()
            }

            override fun onFailure(call: Call<OTPResetPasswordResponse>, t: Throwable, message: String) = showError(codeLayout, message)
        })
    }

    /** Locks the button while a call is on its way. */
    private fun setLoading(loading: Boolean) {
        button.button.isEnabled = !loading
        button.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showError(layout: TextInputLayout, message: String?) {
        // An answer that arrives after the view is gone touches nothing.
        if (view == null) return
        setLoading(false)
        // A null or empty message falls back to the generic false_service text.
        layout.error = if (message.isNullOrEmpty()) getString(R.string.false_service) else message
    }

    private companion object {
        /**
         * Exactly eleven digits starting with "09"; matches needs the whole string to fit.
         */
        val MOBILE = Regex("09\\d{9}")
    }
}
