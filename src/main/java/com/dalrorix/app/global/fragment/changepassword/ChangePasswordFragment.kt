/*
 * Lets the user change their password. submitChangePassword checks three input fields, paints each
 * field's background and error text, and only when all three pass sends a UserInfo with the old,
 * new and confirmation passwords to the view model. The view model's server-error and response
 * LiveData then drive the screen: an error hides the loading view and shows a dialog, and a
 * response shows a toast and goes back. submitChangePassword reads binding, so it may only run
 * after onCreateView.
 */
package com.dalrorix.app.global.fragment.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.databinding.FragmentChangePasswordBinding
import com.dalrorix.app.global.observer.ObserverEvent
import com.dalrorix.app.helper.retrofit.model.user.UserInfo
import com.dalrorix.app.homepage.validation.ValidationResult
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import logging.Logger

class ChangePasswordFragment : Fragment() {

    /**
     * Created on first access and scoped to this fragment, so every call in this class talks to
     * the same view model.
     */
    val viewModel by lazy { ViewModelProvider(this)[ChangePasswordViewModel::class.java] }
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentChangePasswordBinding

    /**
     * All three fields are checked and painted before the single early return, so every error
     * shows at once instead of only the first.
     */
    fun submitChangePassword() {
        val oldPasswordValid =
            CityValidator.validate(binding.oldPassword.text.toString())
        val newPasswordValid =
            CityValidator.validate(binding.newPassword.text.toString())
        // Compares the raw text exactly, so "abc" and "abc " count as different passwords.
        val confirmPass = if (binding.newPassword.text.toString() != binding.confirmPassword.text.toString()) {
            ValidationResult(
                false,
                GlobalApplication.context.getString(R.string.please_enter_same_password)
            )
        } else ValidationResult(true)
        binding.oldPassword.background = ViewUtils.getInputBackground(oldPasswordValid.isValid)
        binding.newPassword.background = ViewUtils.getInputBackground(newPasswordValid.isValid)
        binding.confirmPassword.background = ViewUtils.getInputBackground(confirmPass.isValid)
        // The error text follows the message, not isValid: an empty message clears the error and
        // turns error display off for that layout.
        if (oldPasswordValid.message.isEmpty()) {
            binding.textInputLayoutOldPassword.error = null
            binding.textInputLayoutOldPassword.isErrorEnabled = false
        } else {
            binding.textInputLayoutOldPassword.error = oldPasswordValid.message
            binding.textInputLayoutOldPassword.isErrorEnabled = true
            // Asks the card to lay itself out again, because the newly shown error line changes
            // the field's height.
            binding.cardView.requestLayout()
        }
        if (newPasswordValid.message.isEmpty()) {
            binding.textInputLayoutNewPassword.error = null
            binding.textInputLayoutNewPassword.isErrorEnabled = false
        } else {
            binding.textInputLayoutNewPassword.error = newPasswordValid.message
            binding.textInputLayoutNewPassword.isErrorEnabled = true
            binding.cardView.requestLayout()
        }
        if (confirmPass.message.isEmpty()) {
            binding.textInputLayoutConfirmPassword.error = null
            binding.textInputLayoutConfirmPassword.isErrorEnabled = false
        } else {
            binding.textInputLayoutConfirmPassword.error = confirmPass.message
            binding.textInputLayoutConfirmPassword.isErrorEnabled = true
            binding.cardView.requestLayout()
        }
        // Any one failed check stops here, before a request is built.
        if (!newPasswordValid.isValid || !oldPasswordValid.isValid || !confirmPass.isValid) {
            return
        }

        val user = UserInfo().apply {
            oldPassword = binding.oldPassword.text.toString()
            newPassword = binding.newPassword.text.toString()
            confirmNewPassword = binding.confirmPassword.text.toString()
        }
        viewModel.changePassword(user)
        // The loading view is shown after the request is sent, and only the server-error observer
        // hides it; on success the screen navigates away instead.
        ViewUtils.setVisible(binding.loading.loading, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        Logger.log(binding.root)
        binding.toolbar.title.text = getString(R.string.change_password)
        // Both observers are tied to viewLifecycleOwner, so they stop when this fragment's view is
        // destroyed.
        viewModel.errorHandler.serverError.observe(viewLifecycleOwner) {
            ViewUtils.setVisible(binding.loading.loading, false)
            it?.let { msg ->
                if (requireActivity().isFinishing) return@observe
                ServerErrorDialog.newInstance(msg).show(parentFragmentManager, "dfhsfjgh")
            }
        }
        // On a response, confirms with a toast and returns to the previous screen.
        viewModel.changePasswordResponse.observe(viewLifecycleOwner, ObserverEvent {
            Toast.makeText(requireActivity(), R.string.password_changed, Toast.LENGTH_SHORT).show()
            findNavController().navigateUp()
        })

        binding.toolbar.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.emptyState.emptyState.setOnClickListener {
            viewModel.getInfo()
        }
        binding.accept.setOnClickListener {
            submitChangePassword()
        }
        // The keyboard action on the last field submits the form just like the accept button, and
        // returning true marks the action as handled.
        binding.confirmPassword.setOnEditorActionListener { _, _, _ ->
            submitChangePassword()
            true
        }
        return binding.root
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
