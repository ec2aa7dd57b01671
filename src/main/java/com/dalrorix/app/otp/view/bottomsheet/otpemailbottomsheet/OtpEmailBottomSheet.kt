/*
 * Builds a bottom sheet where a user who is not logged in enters a username, prefilled from the
 * "username" argument. A text watcher and a click listener both receive this sheet and act through
 * its binding. The submit button starts disabled, and nothing in this file enables it again.
 */
package com.dalrorix.app.otp.view.bottomsheet.otpemailbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ir.jalvetix.R
import utils.FileUtils
import utils.PriceFormatter
import otpemail.OtpEmailTextWatcher
import listeners.OtpEmailClickListener
import databinding.BottomSheetOtpEmailBinding
import base.BaseBottomSheet

class OtpEmailBottomSheet : BaseBottomSheet() {

    lateinit var binding: BottomSheetOtpEmailBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A logged-in user gets the sheet dismissed, yet binding is still inflated and returned
        // below.
        if (FileUtils.isLoggedIn(false)) {
            dismiss()
        }

        binding = BottomSheetOtpEmailBinding.inflate(inflater, container, false)
        // With a lifecycle owner set, data-binding expressions in the layout can observe LiveData
        // tied to this fragment.
        binding.lifecycleOwner = this

        binding.submitLayout.button.setText(R.string.ok)

        binding.usernameInput.addTextChangedListener(OtpEmailTextWatcher(this))

        binding.submitLayout.button.setOnClickListener(OtpEmailClickListener(18, this))

        // A null "username" becomes an empty string. Because the watcher is added first, this
        // setText may already pass through it.
        arguments?.let { safeArg ->
            binding.usernameInput.setText(safeArg.getString("username") ?: "")
        }

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        PriceFormatter.setButtonEnabled(binding.submitLayout.button, false)

        // Focus goes to the username field so typing can start at once.
        binding.usernameInput.requestFocus()

        return binding.root
    }
}
